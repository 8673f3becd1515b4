/*
 * Builds a poster share screen that shows four color-themed copies of one house card in a
 * ViewPager and lets the user send the current card as an image to WeChat or save it to the
 * gallery. The house details come from a JSON fragment argument, and the card images are fetched
 * from the network afterwards. All pages share the same house data and image list.
 * currentSelectedPage decides which card is captured and which card has its edit button and
 * corners toggled. The JSON must be parsed before initViewPager, because every card reads
 * shareHouseInfo while it is inflated.
 */
package com.brarato.modules.house.share.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseFragment
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.findColor
import com.brarato.ext.fillArgs
import com.brarato.ext.getFlavorName
import com.brarato.ext.loadRoundImage
import com.brarato.ext.loadUrl
import com.brarato.ext.push
import com.brarato.ext.save
import com.brarato.modules.house.share.ShareModel
import com.brarato.modules.house.share.service.api.HouseShareApi
import com.brarato.modules.house.share.service.entity.Data
import com.brarato.modules.house.share.service.entity.HouseShareInfoResponse
import com.brarato.modules.house.share.ui.activity.EditImageActivity
import com.brarato.modules.house.share.ui.widget.CustomTransformer
import com.brarato.modules.house.share.ui.widget.PosterImagesView
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.utils.WXUtils
import com.brarato.utils.WxScene
import kotlinx.android.synthetic.main.fragment_poster_share.*
import kotlinx.android.synthetic.main.item_poster_card.view.*

class PosterShareFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    override fun buildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_poster_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        share_wechat.setOnClickListener { shareToWeChat() }
        share_friend.setOnClickListener { shareToFriends() }
        save.setOnClickListener { save() }
        val gson = Gson()
        // The "houseShareInfo" argument must hold JSON for a HouseShareInfoResponse, and only its
        // data is kept. This must run before initViewPager, because getCardView reads the lateinit
        // shareHouseInfo.
        shareHouseInfo = gson.fromJson(arguments?.getString("houseShareInfo"), HouseShareInfoResponse::class.java).data

        initViewPager()
        // This runs after initViewPager so that fillImage finds all four pages in pageViews when
        // the response arrives.
        getHouseImages()
    }

    // getSharedBitmap hides the edit button and the rounded corners of the current card, and the
    // share methods never show them again. Running this whenever the fragment starts restores
    // them.
    override fun onStart() {
        super.onStart()
        hideOrShowEditHouseImg(true)
        hideOrShowRadius(true)
    }

    private fun hideOrShowEditHouseImg(isShow: Boolean) {
        // This only works after initViewPager has filled pageViews. It always targets the card at
        // currentSelectedPage.
        pageViews[currentSelectedPage].findViewById<TextView>(R.id.tx_edit_house_img).visibility =
                if (isShow) View.VISIBLE else View.GONE
    }

    private fun hideOrShowRadius(isShow: Boolean) {
        val cardView = pageViews[currentSelectedPage]
        if (cardView is CardView) {
            // The corners are rounded with getDp(10F) on screen and set to 0 while capturing, so
            // the shared image has square corners.
            cardView.radius = if (isShow) getDp(10F) else 0F
        }
    }

    private fun getHouseImages() {
        // Bundle.getInt already gives 0 for a missing key. The elvis fallback only covers the case
        // where arguments itself is null.
        val bizType = arguments?.getInt("bizType") ?: 0

        Net.rxRetrofit.create(HouseShareApi::class.java).houseImages(bizType, arguments?.getInt("houseId")
                ?: 0, arguments?.getInt("roomId") ?: 0).enqueue(this) {
            // The full URL list is kept so editHouseImages can pass it on, even though only one
            // image is shown at first.
            houseImages = it.map { data -> data.url }
            houseImages?.let { images ->
                if (images.isNotEmpty()) {
                    // take(1) turns a list such as [a, b, c] into [a], so every card starts with
                    // the first image. An empty response leaves the cards untouched.
                    fillImage(images.take(1))
                }
            }
        }
    }

    private var houseImages: List<String>? = null

    private fun fillImage(url: List<String>) {
        // first() throws on an empty list, so both callers check isNotEmpty before calling this.
        // The first URL is also published to ShareModel.
        ShareModel.shareImageUrl = url.first()
        pageViews.forEach {
            it.findViewById<PosterImagesView>(R.id.image_container).refreshImages(url)
        }
    }

    private fun shareToWeChat() {
        val bitmap = getSharedBitmap()
        if (bitmap != null) {
            // No scene is passed here, so WXUtils uses its default scene. shareToFriends passes
            // WxScene.Timeline instead.
            WXUtils.shareBitmap(bitmap)
        }
    }

    private fun shareToFriends() {
        val bitmap = getSharedBitmap()
        if (bitmap != null) {
            WXUtils.shareBitmap(bitmap, WxScene.Timeline)
        }
    }

    private fun save() {
        val bitmap = getSharedBitmap()
        // The capture has already happened, so the card is restored at once, before the dialog is
        // shown.
        hideOrShowEditHouseImg(true)
        hideOrShowRadius(true)
        if (bitmap != null) {
            TipDialog(requireContext()).show("提示", "保存到相册", "取消", "保存", {
                showMsg(if (bitmap.save()) "保存成功" else "保存失败")
                // The edit button and corners are already shown again right after the capture.
                hideOrShowRadius(true)
            })
        }
    }

    // This holds the four card views, indexed by ViewPager position. The adapter copies these same
    // View objects into its own list.
    private val pageViews = ArrayList<View>()

    @SuppressLint("InflateParams")
    private fun initViewPager() {
        //给ViewPager设置缓存的页面数
        viewPager.offscreenPageLimit = 3
        viewPager.setPageTransformer(false, CustomTransformer())
        val pageAdapter = MyViewPageAdapter()


        pageViews.clear()
        // The index picks the color theme: 0 is red, 1 is green, 2 is yellow and 3 is purple.
        pageViews.addAll(arrayListOf(getCardView(0), getCardView(1), getCardView(2), getCardView(3)))
        pageAdapter.setViews(pageViews)
        viewPager.adapter = pageAdapter
        pageAdapter.notifyDataSetChanged()
        //为ViewPager添加页面改变监听器
        viewPager.addOnPageChangeListener(this)
    }

    private fun getSharedBitmap(): Bitmap? {
        //隐藏编辑按钮和圆角
        hideOrShowEditHouseImg(false)
        hideOrShowRadius(false)
        val view = pageViews[currentSelectedPage]

        // The size is taken from the view's current layout, so the card must already be measured
        // and shown.
        val bitmap: Bitmap? = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        bitmap?.let {
            val canvas = Canvas(bitmap)
            // The view is laid out again at its existing bounds, then drawn onto the canvas that
            // backs the bitmap.
            view.layout(view.left, view.top, view.right, view.bottom)
            view.draw(canvas)
        }

        return bitmap
    }


    private var currentSelectedPage = 0

    private fun getCardView(viewType: Int): View {
        //需要inflate进来一个View（凸起的View）
        val inflater = LayoutInflater.from(context)
        // viewPager is passed only so the layout params are resolved. The view is not attached
        // here; instantiateItem adds it to the pager.
        val cardView = inflater.inflate(R.layout.item_poster_card, viewPager, false)

        //添加二维码
        shareHouseInfo.wxaCodeUrl?.let {
            cardView.img_qr.loadUrl(it)
        }

        //添加头像
        cardView.img_avatar.loadRoundImage(shareHouseInfo.userHeadImgUrl)
        //添加房源工具来源名称
        cardView.ff.text = "房源工具来自${requireContext().getFlavorName()}"

        // These red resources are the defaults, used for viewType 0 and for any value the when
        // does not match.
        var color = R.color.share_red
        var bgId = R.drawable.icon_share_bg_red
        var tagIconId = R.drawable.icon_share_tag_red
        var priceBgId = R.drawable.bg_radius_red
        when (viewType) {
            1 -> {
                color = R.color.share_green
                bgId = R.drawable.icon_share_bg_green
                tagIconId = R.drawable.icon_share_tag_green
                priceBgId = R.drawable.bg_radius_green
            }
            2 -> {
                color = R.color.share_yellow
                bgId = R.drawable.icon_share_bg_yellow
                tagIconId = R.drawable.icon_share_tag_yellow
                priceBgId = R.drawable.bg_radius_yellow
            }
            3 -> {
                color = R.color.share_purple
                bgId = R.drawable.icon_share_bg_purple
                tagIconId = R.drawable.icon_share_tag_purple
                priceBgId = R.drawable.bg_radius_purple
            }
        }

        cardView.re_bottom_container.background = ContextCompat.getDrawable(context!!, bgId)

        val colorToSet = findColor(color)
        cardView.v_divider_1.setBackgroundColor(colorToSet)
        cardView.v_divider_2.setBackgroundColor(colorToSet)
        cardView.txt_house_type.setTextColor(colorToSet)
        cardView.txt_house_space.setTextColor(colorToSet)
        cardView.txt_house_price.setTextColor(colorToSet)

        cardView.img_house_tag.setImageDrawable(ContextCompat.getDrawable(context!!, tagIconId))
        cardView.tx3.background = ContextCompat.getDrawable(context!!, priceBgId)

        // Every card opens the same editor. The result is applied to all cards through fillImage.
        cardView.tx_edit_house_img.setOnClickListener {
            editHouseImages()
        }

        cardView.txt_service_info.text = String.format("管家：%s %s", shareHouseInfo.userName, shareHouseInfo.userPhone)

        // An unknown bizType gives an empty name, so the label then starts with "·" followed by
        // the area and estate.
        val bizTypeName = when (shareHouseInfo.bizType) {
            1 -> "整租"
            2 -> "合租"
            3 -> "独栋"
            else -> ""
        }
        cardView.tx3.text = String.format("%s·%s·%s", bizTypeName, shareHouseInfo.areaName, shareHouseInfo.estateName)
        cardView.txt_house_type_value.text = shareHouseInfo.houseType
        cardView.txt_house_space_value.text = shareHouseInfo.spaceStr
        cardView.txt_house_price_value.text = shareHouseInfo.priceStr
        return cardView
    }

    private fun editHouseImages() {
        // Nothing happens until getHouseImages has returned. The editor receives the whole list
        // together with an imageSize of 4.
        houseImages?.let {
            val context: Context = requireActivity()
            context.push(Intent(context, EditImageActivity::class.java).fillArgs("imageSize" to 4, "images" to it), callback = { resultCode: Int, intent: Intent? ->
                if (resultCode != Activity.RESULT_OK) {
                    return@push
                }
                intent ?: return@push
                val images = intent.getStringArrayListExtra("imageUrl") ?: return@push
                if (images.isNotEmpty()) {
                    fillImage(images)
                }
            })
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // This is the only place the index changes. It determines which card is captured, edited
        // and restored.
        currentSelectedPage = position
    }

    override fun onPageScrollStateChanged(state: Int) {

    }


    // The page key objects are the card views themselves. Because of this, isViewFromObject
    // compares the view with the object directly, and destroyItem removes the view by its
    // position.
    inner class MyViewPageAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(views[position])
        }

        private val views = ArrayList<View>()
        /**
         * The references are copied into the adapter's own list. Clearing the caller's list
         * afterwards therefore does not empty the adapter.
         */
        fun setViews(views: ArrayList<View>) {
            this.views.clear()
            this.views.addAll(views)
        }
    }

    // This is assigned in onViewCreated. Any card built before that point would throw when it
    // reads this field.
    private lateinit var shareHouseInfo: Data

}
