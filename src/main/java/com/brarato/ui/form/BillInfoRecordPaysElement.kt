/*
 * Form element that shows one PaymentPaysResponse.DataBean as a payment record row: the date, the
 * receiving method, the amount in yuan and the status. The status color and the field labels
 * switch on the record's status and hasPay flags, and the remark rows appear only when there is a
 * description. It is created only through createInstance, which passes a null tag.
 */
package com.brarato.ui.form

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.service.entity.response.PaymentPaysResponse
import com.brarato.utils.NumberUtils

class BillInfoRecordPaysElement private constructor(tag: String?, private val item: PaymentPaysResponse.DataBean) : Element<String>(tag, 43) {

    init {
        setLayoutId(R.layout.form_element_item_bill_record_pays)
    }

    companion object {

        fun createInstance(item: PaymentPaysResponse.DataBean): BillInfoRecordPaysElement {
            return BillInfoRecordPaysElement(null, item)
        }
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val payDateStr = item.payDateStr
        val receTypeStr = item.receTypeStr
        val statusName = item.statusStr
        val hasPay = item.hasPay == 1
        val amount = item.amount
        val description = item.description
        val status = item.status 
        // Status 1 uses the muted color; any other status, including null, uses the theme color.
        val color = if (status!=1) R.color.themeColor else R.color.itemTextViewShallow

        helper.setText(R.id.tv_payDate, payDateStr)
                .setText(R.id.tv_receType, receTypeStr)
                .setText(R.id.tv_amount, "¥" + NumberUtils.formatNum(amount))
                .setText(R.id.tv_status, statusName)
                .setTextColor(R.id.tv_status, ContextCompat.getColor(form!!.context, color))//状态颜色
                .setText(R.id.tv_receType_name, if (hasPay) "收款方式" else "付款方式")
                .setText(R.id.tv_amount_name, if (hasPay) "收款明细" else "付款明细")
                .setText(R.id.tv_remark, description)
                .setGone(R.id.view_remark, !item.description.isNullOrEmpty())
                .setGone(R.id.rl_remark, !item.description.isNullOrEmpty())
    }
}
