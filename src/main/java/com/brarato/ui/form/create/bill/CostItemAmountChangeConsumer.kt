package com.brarato.ui.form.create.bill

import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.service.entity.response.PaymentRefundResponse
import com.brarato.ui.form.CostSettlementElement

import io.reactivex.functions.Consumer

/**
 * Copies the edited amount of an added cost item into its item and refreshes the total.
 */
internal class CostItemAmountChangeConsumer(
        private val owner: CreateBillRefundForm,
        private val form: Form,
        private val prList: MutableList<PaymentRefundResponse.PrListBean>
) : Consumer<Element<CostSettlementElement.Item>> {

    /**
     * Throws if the element has no value. The edited amount is written into the item before the
     * total is recomputed.
     */
    override fun accept(element: Element<CostSettlementElement.Item>) {
        val value = element.value!!
        value.setAmount(value.element.edtValue)

        owner.changeTotalMoney(form, prList)
    }
}
