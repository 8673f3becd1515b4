/*
 * Binds each CustomerInfo in the list to one customer row. The color, status label, price range
 * and district text are all derived from the item. Zero prices and an empty name or district are
 * replaced with fixed placeholder text. The photo goes through ImageLoaderManager, and the call
 * button is registered as a child click, so the host screen decides what a tap does.
 */
package com.brarato.modules.customer.ui.adapter

import android.support.v4.content.ContextCompat
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.service.imageload.ImageLoaderManager
import com.brarato.utils.EmptyUtils

class CustomerAdapter(layoutResId: Int, data: MutableList<CustomerInfo>) :
        BaseQuickAdapter<CustomerInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CustomerInfo) {
        // demandState 4 has its own label below but no color case here, so it falls to
        // contractMoveOut like any unknown state. For example, states 4 and 7 share a color, but
        // only 4 gets a specific label.
        val color = when (item.demandState) {
            1 -> R.color.contractMoveIn
            2 -> R.color.contractReserve
            3 -> R.color.contractRent
            else -> R.color.contractMoveOut
        }

        val state = when (item.demandState) {
            1 -> "正常"
            2 -> "急求"
            3 -> "暂缓"
            4 -> "无效"
            else -> "未知"
        }
        val demandStartPrice = item.demandStartPrice
        val demandEndPrice = item.demandEndPrice
        val demandDistrict = item.demandDistrict

        // Exactly 0f counts as not filled. Any other value is printed with Float.toString, so
        // 1500f shows as "1500.0".
        val startPrice = if (demandStartPrice != 0f) demandStartPrice.toString() else "未填"
        val endPrice = if (demandEndPrice != 0f) demandEndPrice.toString() else "未填"
        val district = if (EmptyUtils.isEmpty(demandDistrict)) "商圈未填" else demandDistrict

        ImageLoaderManager.getInstance().showImage(
                ImageLoaderManager.getDefaultOptions(
                        helper.getView<View>(R.id.head_imageView),
                        item.photoUrlFull
                )
        )
        // addOnClickListener only registers the view id. The tap is delivered to whatever
        // setOnItemChildClickListener the owner installs, as BaseCustomerFragment does. A null
        // lastTrackComment becomes an empty string.
        helper.setText(R.id.cus_name, if (item.fullName.isEmpty()) "姓名未填" else item.fullName)
                .setText(R.id.tv_phone, item.mobilePhone)
                .setText(R.id.tv_date, "¥底价${startPrice}-高价$endPrice | $district")
                .setText(R.id.tv_other, "${item.lastTrackUserName}跟进了租客: ${item.lastTrackComment ?: ""}")
                .addOnClickListener(R.id.call_phone_imageView)
                .setText(R.id.tv_status, state)
                .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, color))
    }
}
