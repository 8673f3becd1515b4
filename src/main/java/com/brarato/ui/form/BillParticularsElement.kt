/*
 * Read-only form row built from a bill record. The amount is formatted and gets a minus sign
 * unless hasPay is 1. The unit fee shows as "一次性" when it is exactly zero. Otherwise it shows as
 * fee/unit, with 月 as the default unit. The cost line is shown only when costStr is non-empty.
 */
package com.brarato.ui.form

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.formatAllNum
import com.brarato.ext.formatNum
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.service.entity.response.RecordListBean

class BillParticularsElement(val data: RecordListBean) : Element<RecordListBean>("") {

    override fun convert(helper: BaseViewHolder) {

        super.convert(helper)

        var amount = data.amount.formatNum()

        // For example, a record with hasPay 0 shows its formatted amount with a leading "-".
        if (data.hasPay != 1) {
            amount = "-$amount"
        }
        val showTime = data.duration
        // Records with paySource 3 show the raw float text; all others go through formatAllNum.
        val unitFee = if (data.paySource == 3) data.unitFee.toString() else data.unitFee.formatAllNum()

        // Exact float comparison, so only a fee of precisely zero counts as one-off.
        val showFee = if (data.unitFee == 0f) {
            "一次性"
        } else {
            "${unitFee}/${data.unit ?: "月"}"
        }

        helper
            .setText(R.id.typeTxt,data.typeName)
            .setText(R.id.priceTxt,amount)
            .setText(R.id.timeTxt,showTime)
            .setText(R.id.infoTxt,showFee)
            .setText(R.id.costTxt,data.costStr?:"")
            .setGone(R.id.costTxt,!data.costStr.isNullOrEmpty())
    }

    init {
        layoutId = R.layout.item_bill_detail
    }
}
