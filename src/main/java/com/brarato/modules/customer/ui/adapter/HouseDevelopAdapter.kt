/*
 * Binds HouseDevelopInfo rows into a layout with the same view ids as the customer row. The status
 * code picks only the color, while the label text comes directly from statusStr. Every row gets
 * the default_house picture instead of a loaded image.
 */
package com.brarato.modules.customer.ui.adapter

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.HouseDevelopInfo

class HouseDevelopAdapter(layoutResId: Int, data: MutableList<HouseDevelopInfo>) :
        BaseQuickAdapter<HouseDevelopInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HouseDevelopInfo) {
        // Any status outside 1 to 3 uses the contractMoveOut color.
        val color = when (item.status) {
            1 -> R.color.contractMoveIn
            2 -> R.color.contractReserve
            3 -> R.color.contractRent
            else -> R.color.contractMoveOut
        }
        helper.setText(R.id.cus_name, if (item.name.isEmpty()) "姓名未填" else item.name)
                .setText(R.id.tv_phone, item.phone)
                .setText(R.id.tv_date, "${item.houseModelStr} | ${item.houseStateStr} | ${item.address ?: "地址未填"}")
                .setText(R.id.tv_other, "跟进了租客: ${ item.lastTrackComment ?: ""}")
                .addOnClickListener(R.id.call_phone_imageView)
                .setText(R.id.tv_status, item.statusStr)
                .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, color))
                .setImageDrawable(R.id.head_imageView, mContext.resources.getDrawable(R.drawable.default_house))
    }
}
