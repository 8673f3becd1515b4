/*
 * Holds the string ids of the add-bill form's elements. Several values, such as typeId, amount,
 * rentStart, rentEnd and prList, equal those in AccountConstant.
 */
package com.brarato.ui.form.constant

class AddBillConstant {
    companion object {
        const val ELEMENT_TYPE_ID = "typeId"
        const val ELEMENT_AMOUNT = "amount"
        const val ELEMENT_DEAD_LINE = "deadLine"
        const val ELEMENT_RENT_DATE = "RENT_DATE"
        const val ELEMENT_RENT_START = "rentStart"
        const val ELEMENT_RENT_END = "rentEnd"
        const val ELEMENT_REMARK = "remark"
        const val ELEMENT_PAYMENTS_IDS = "paymentIds"
        const val ELEMENT_BELONGS_BILL = "belongsBill"

        const val ELEMENT_PR_LIST = "prList"
    }
}
