package com.brarato.ui.form.create.bill

import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.brarato.modules.billcenter.service.entity.response.PaymentZipResponse
import com.brarato.utils.NumberUtils

/**
 * 账单信息 (BillInformationActivity): the bill's customer, address, fee items, totals and due
 * date, read-only. The totals and due date carry the tags "should", "done" and "date", whose
 * titles the screen sets by the bill's direction (receivable or payable).
 */
object CreateBillInfoForm {

    fun create(form: Form, response: PaymentZipResponse) {
        val info = response.paymentInfoResponse
        val elements = mutableListOf<Element<*>>()
        elements.add(TextElement.disable("客户", info.firstName))
        elements.add(TextElement.disable("地址", info.address))
        info.recordList?.forEach {
            val amount = NumberUtils.formatNum(it.amount)
            elements.add(TextElement.disable(it.typeName, if (it.hasPay == 2) "-$amount" else amount))
        }
        elements.add(TextElement.createInstance("should").setTitle("应收总额").setValue(NumberUtils.formatNum(info.payment)).disable(true))
        elements.add(TextElement.createInstance("done").setTitle("已收总额").setValue(NumberUtils.formatNum(info.recePayment)).disable(true))
        elements.add(TextElement.createInstance("date").setTitle("应收款日").setValue(info.deadLine).disable(true))
        form.replaceElements(elements)
    }
}
