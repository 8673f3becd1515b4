/*
 * Shows a house share card and sends the listing to WeChat, either as a mini program card or as a
 * web link. onViewCreated parses the "houseShareInfo" JSON argument into shareHouseInfo, builds
 * shareTitle and then calls fillInfo to render both. Both share buttons read those fields, so they
 * only work after onViewCreated has run. shareToWeChat chooses between a session link and two mini
 * program paths based on channelType and the house's wxaUserName, while shareLink builds a web URL
 * under ConfigData.tappBaseUrl. The card and every share use ShareModel.shareImageUrl as the
 * image.
 */
package com.brarato.modules.house.share.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.ui.BaseFragment
import com.brarato.ext.loadUrl
import com.brarato.modules.house.share.ShareModel
import com.brarato.modules.house.share.service.entity.Data
import com.brarato.modules.house.share.service.entity.HouseShareInfoResponse
import com.brarato.service.entity.litepal.ConfigData
import com.brarato.utils.WXUtils
import com.brarato.utils.WxScene
import kotlinx.coroutines.launch

class LinkShareFragment : BaseFragment() {

    private val H5_HOUSE_PATH = "/pages/house_detail/index"
    private val H5_BUILDING_PATH = "/pages/house_detail_building/index"
    private var shareTitle: String = ""
    /**
     * Read from the "publishType" argument. The values 70 and 75 change which share targets are
     * offered, and any other value takes the default paths.
     */
    private var channelType = 0


    /**
     * Assigned in onViewCreated from the parsed arguments, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shareHouseInfo: Data;

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_link_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.share_wechat).setOnClickListener {
            shareToWeChat()
        }
        requireView().findViewById<TextView>(R.id.share_friend).setOnClickListener {
            shareLink()
        }
        requireView().findViewById<TextView>(R.id.save).visibility = View.GONE

        channelType = arguments?.getInt("publishType") ?: 0
        // Channel 75 offers only the WeChat button.
        if (channelType == 75) {
            requireView().findViewById<TextView>(R.id.share_friend).visibility = View.GONE
        }
        val gson = Gson()
        val shareInfo = gson.fromJson(arguments?.getString("houseShareInfo"), HouseShareInfoResponse::class.java)
        this.shareHouseInfo = shareInfo.data

        // Gives a label for bizType 1, 2 or 3. Any other value gives an empty label, so the title
        // then starts with "·".
        val bizTypeName = when (shareHouseInfo.bizType) {
            1 -> "整租"
            2 -> "合租"
            3 -> "独栋"
            else -> ""
        }
        // Example: bizType 2, estate "A" and 3 bedrooms give a title starting "合租·A 3居", followed
        // by the room type, orientation, space and price strings separated by spaces.
        shareTitle =
            "${bizTypeName}·${shareHouseInfo.estateName} ${shareHouseInfo.bedRooms}居 ${shareHouseInfo.roomTypeStr} ${shareHouseInfo.orientationStr} ${shareHouseInfo.spaceStr} ${shareHouseInfo.priceStr}"

        fillInfo()
    }

    //填充交互界面房屋信息
    private fun fillInfo() {
        requireView().findViewById<TextView>(R.id.txt_house_info).text = shareTitle
        val price = requireView().findViewById<TextView>(R.id.txt_price)
        price.text = shareHouseInfo.priceStr
        val imageView = requireView().findViewById<ImageView>(R.id.img_house)
        imageView.loadUrl(ShareModel.shareImageUrl)
    }

    //分享微信
    private fun shareToWeChat() {
        // Only for channel 70: a house whose wxaUserName differs from the fixed name is sent as a
        // link to the chat session instead of a mini program card.
        if (channelType == 70) {
            if (shareHouseInfo.wxaUserName != "WXA_USER_NAME_PLACEHOLDER_A") {
                shareLink(WxScene.Session)
                return
            }
        }
        // Picks the house id for bizType 1, the room id for 2 and the building id for 3, and 0
        // otherwise. shareLink repeats the same choice.
        val dataId = when (shareHouseInfo.bizType) {
            1 -> shareHouseInfo.tappHouseId
            2 -> shareHouseInfo.tappRoomId
            3 -> shareHouseInfo.tappBuildingId
            else -> 0
        }



        // Example: bizType 3, company 5, building 9 and style 2 give
        // H5_BUILDING_PATH?c=5&bizType=3&id=9&styleId=2.
        val appPath = "${if (shareHouseInfo.bizType == 3) H5_BUILDING_PATH else H5_HOUSE_PATH}?c=${shareHouseInfo.tappCompanyId}&bizType=${shareHouseInfo.bizType}&id=${dataId}&styleId=${shareHouseInfo.tappStyleId}"
        launch {
            if (channelType == 70) {
                WXUtils.shareToMiniProgram(
                    ShareModel.shareImageUrl,
                    appPath,
                    shareTitle,
                    "",
                )
            } else {
                val userId = UserCache.userId
                // Other channels send the house and room ids separately, plus the cached user id,
                // instead of one id, and target a fixed mini program name.
                val path =
                    "/pages/house_detail/index?bizType=${shareHouseInfo.bizType}&houseId=${shareHouseInfo.tappHouseId}&roomId=${shareHouseInfo.tappRoomId}&styleId=${shareHouseInfo.tappStyleId}&userId=${userId}"
                WXUtils.shareToMiniProgram(
                    ShareModel.shareImageUrl,
                    path,
                    shareTitle,
                    "",
                    "WXA_USER_NAME_PLACEHOLDER_B"
                )
            }

        }
    }

    //分享微信链接
    private fun shareLink(type: WxScene = WxScene.Timeline) {

        val dataId = when (shareHouseInfo.bizType) {
            1 -> shareHouseInfo.tappHouseId
            2 -> shareHouseInfo.tappRoomId
            3 -> shareHouseInfo.tappBuildingId
            else -> 0
        }

        // Uses the same query as the mini program path, but the page comes from tappBaseUrl plus
        // /house_detail or /house_detail_building. The default Timeline scene applies to the
        // share_friend button, while shareToWeChat passes Session.
        val appPath =
            "${ConfigData.tappBaseUrl}${if (shareHouseInfo.bizType == 3) "/house_detail_building" else "/house_detail"}?c=${shareHouseInfo.tappCompanyId}&bizType=${shareHouseInfo.bizType}&id=${dataId}&styleId=${shareHouseInfo.tappStyleId}"
        WXUtils.shareLink(ShareModel.shareImageUrl, appPath, shareTitle, "", type)
    }
}
