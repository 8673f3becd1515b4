/*
 * Binds one meter-reading history row: a title built from the creation time and an optional name,
 * previous and current readings with their dates, the charge and the bill status. operationSource
 * picks the label for the current reading and hides the previous block when it is 1. billStatus
 * picks the status text, its color and whether the payment is shown.
 */
package com.brarato.modules.meter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.findColor
import com.brarato.ext.formatAllNum
import com.brarato.modules.meter.service.entity.MeterRecord

class MeterCheckHistoryAdapter : BaseQuickAdapter<MeterRecord, BaseViewHolder>(R.layout.item_meter_history, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: MeterRecord) {

        // commonType 1 adds no suffix. Any other type appends a middle dot and the name, and a
        // null name shows as --.
        val flamateName = when (item.commonType) {
            1 -> ""
            else -> "·${if (item.flamateName == null) "--" else item.flamateName}"
        }
        helper.setText(R.id.tv_name, "${item.createTime ?: ""}$flamateName")
                .setText(R.id.tv_pre_scale, item.preScale.formatAllNum())
                .setText(R.id.tv_pre_date, item.preDate)
                .setText(R.id.tv_curr_scale, item.currScale.formatAllNum())
                .setText(R.id.tv_curr_date, item.currDate)
                .setText(R.id.tv_curr_title, when (item.operationSource) {
                    2 -> "交割："
                    3 -> "换表："
                    else -> "本次："
                })
                .setText(R.id.tv_payment, if (item.payment != 0f) "¥${item.payment.formatAllNum()}" else "")
                .setText(R.id.tv_status, when (item.billStatus) {
                    1 -> "已生成"
                    2 -> "待生成"
                    3 -> "无账单"
                    4 -> "已作废"
                    else -> "-"
                })
                .setTextColor(R.id.tv_status, if (item.billStatus == 2) ThemeCache.getPrimary() else findColor(R.color.fontLight))
                .setGone(R.id.ll_pre, (item.operationSource == 1))
                .setGone(R.id.tv_payment, item.billStatus != 3)
    }
}
