/*
 * Form element that shows one RecordListBean as a row with a rent period, an optional monthly unit
 * fee, the type name and the amount. It is created only through createInstance, which passes a
 * null tag.
 */
package com.brarato.ui.form

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.service.entity.response.RecordListBean
import com.brarato.utils.NumberUtils

class BillInfoRecordInfoElement private constructor(tag: String?, private val item: RecordListBean) : Element<String>(tag, 42) {

    init {
        setLayoutId(R.layout.form_element_item_bill_record_info)
    }

    companion object {

        fun createInstance(item: RecordListBean): BillInfoRecordInfoElement {
            return BillInfoRecordInfoElement(null, item)
        }
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val rentStart = item.rentStart
        val rentEnd = item.rentEnd
        val unitFee = item.unitFee
        val hasPay = item.hasPay
        val typeName = item.typeName
        var time = "$rentStart 至 $rentEnd"
        // The range is replaced only when both ends are null or empty; if just one end is missing,
        // the "start 至 end" form is still used.
        if (rentStart.isNullOrEmpty() && rentEnd.isNullOrEmpty()) {
            time = "无关联周期"
        }
        // A unit fee of exactly 0 gives an empty string, so no per-month text is shown.
        var unitFeeText = if (unitFee != 0f) "(¥" + NumberUtils.formatNum(unitFee) + "/月)" else ""
        var money = NumberUtils.formatNum(item.amount)
        // Only hasPay 2 adds a minus sign; every other value shows the amount unsigned.
        if (hasPay == 2) {
            money = "-$money"
        }
        helper.setText(R.id.tv_unitFee, unitFeeText)
                .setText(R.id.tv_bill_time, time)
                .setText(R.id.tv_typeName, typeName)
                .setText(R.id.tv_amount, money)
    }
}
