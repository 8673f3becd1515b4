/*
 * Binds one row for a rental room. It builds a room description from the letting mode, layout and
 * orientation, then uses the decoration and status to pick the status text, its color and whether
 * a price is shown. Every value is taken from the item on each bind.
 */
package com.brarato.ui.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.brarato.R
import com.brarato.service.entity.response.HouseContentResponse
import com.brarato.service.imageload.ImageLoaderManager
import com.brarato.utils.NumberUtils

class HouseStatusAdapter(layoutResId: Int, data: List<HouseContentResponse.DataBean.ChildListBean>?) : BaseQuickAdapter<HouseContentResponse.DataBean.ChildListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HouseContentResponse.DataBean.ChildListBean) {
        val orderConstate = item.orderConstate
        val bizType = item.bizType
        val roomType = item.roomType
        val bedRooms = item.bedRooms
        val livingRooms = item.livingRooms
        val bathRooms = item.bathRooms
        val price = item.price
        val contractPrice = item.contractPrice
        val decorate = item.decorate
        val status = item.status
        val vacancyDay = item.vacancyDay
        val orientationStr = item.orientationStr
        var flatmateName = item.flatmateName
        var bedText = ""
        val imgIsVisible = orderConstate == 1 || orderConstate == 0
        //租售情况 如果是空置 （及待出租）取price  否则取contractPrice
        val formatText = if (status == 1) NumberUtils.formatNum(price) else NumberUtils.formatNum(contractPrice)?.toString()
        //1整租 2合租
        if (bizType == 2) {
            // For a shared letting, room type codes 0, 1 and 2 each have their own label, and any
            // other code falls back to the last label.
            bedText = when (roomType) {
                0 -> "未知房型"
                1 -> "主卧"
                2 -> "次卧"
                else -> "客卧"
            }
        } else if (bizType == 1) {
            // For a whole letting, the three counts are joined with unit labels, so 2, 1 and 1
            // give 2室1厅1卫. Any other bizType leaves bedText empty, so the text begins with the
            // separator.
            bedText = bedRooms.toString() + "室" + livingRooms.toString() + "厅" + bathRooms.toString() + "卫"
        }

        //当orientationStr 空的情况下  显示 无朝向
        val orientationText = bedText + if (orientationStr.isNullOrEmpty()) " · 无朝向" else " · $orientationStr"
        // formatText comes from price when status is 1 and from contractPrice otherwise. It is
        // used both in the room text and in the price view.
        var colorRoomStatus = R.color.ItemHouseStatusColor
        var finalRoomText = orientationText
        // When decorate is not 1, status 1 appends the price and shows the vacancy days. A let
        // room shows the fallback label if it has no flatmate name, or the flatmate name in gray
        // if it has one.
        if (decorate != 1) {
            //当前租售状态是待出租
            if (status == 1) {
                finalRoomText += " · ¥" + formatText
                flatmateName = "空置$vacancyDay"
            } else {
                if (flatmateName.isNullOrEmpty()) {
                    flatmateName = "已出租"
                } else {

                    colorRoomStatus = R.color.lightGrayColor
                }
            }

        } else {
            // When decorate is 1, the price is always appended and the fixed label is shown in the
            // move-in color, whatever the status.
            finalRoomText += " · ¥" + formatText
            flatmateName = "配置"
            colorRoomStatus = R.color.contractMoveIn
        }
        // The price view is filled and shown only when status is not 1. The add icon is registered
        // as a child view so its taps reach the adapter's child click listener.
        helper.setVisible(R.id.img_item_reserve, imgIsVisible)
                .setText(R.id.tv_item_address, item.address2)
                .setText(R.id.tv_item_room_type, finalRoomText)
                .setText(R.id.tv_item_room_status, flatmateName)
                .setText(R.id.tv_item_price, if (status != 1) "¥${formatText}" else "")
                .setVisible(R.id.tv_item_price, status != 1)
                .setTextColor(R.id.tv_item_room_status, ContextCompat.getColor(mContext, colorRoomStatus))
                .addOnClickListener(R.id.img_item_add)
        val findView = helper.getView<RoundedImageView>(R.id.img_item_house)
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(findView, item.thumbnailFull))
    }

}
