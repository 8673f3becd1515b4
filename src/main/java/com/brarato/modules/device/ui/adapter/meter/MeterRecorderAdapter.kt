/*
 * Lists past meter readings with their date, allocation status, reading, difference and cost. The
 * cost is computed from the difference and the unit price.
 */
package com.brarato.modules.device.ui.adapter.meter

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.MeterRecorderInfoResponse

class MeterRecorderAdapter(layoutResId: Int, data: List<MeterRecorderInfoResponse>) : BaseQuickAdapter<MeterRecorderInfoResponse, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MeterRecorderInfoResponse) {
        helper.setText(R.id.tx_time, item.currDate)
        val txStatus = helper.getView<TextView>(R.id.tx_status)
        // Status 4 shows the waived text in gray and overrides distStatus. Otherwise distStatus 1
        // shows the allocated text in the contract-rent color, and any other value shows the
        // unallocated text in gray.
        if (item.status == 4) {
            txStatus.text = "免收"
            txStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray))
        } else {
            txStatus.text = if (item.distStatus == 1) "已分配" else "未分配"
            txStatus.setTextColor(ContextCompat.getColor(mContext, if (item.distStatus == 1) R.color.contractRent else R.color.gray))
        }
        helper.setText(R.id.tx_scale, "仪表读数:" + item.scale + "度")
        helper.setText(R.id.tx_scale_diff, "差值:" + item.scaleDiff + "度")
        // The cost is rounded to two decimals. For example, scaleDiff 12.5 times unitPrice 0.6
        // gives "7.50".
        val cost = String.format("%.2f", item.scaleDiff * item.unitPrice)

        helper.setText(R.id.tx_price, cost + "元")
    }
}
