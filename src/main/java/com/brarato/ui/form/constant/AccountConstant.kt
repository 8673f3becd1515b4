/*
 * Holds the string ids of the account form's elements, kept in the companion so AccountItemForm
 * can name them without an instance. ELEMENT_RENT is the id of the date-range element.
 * ELEMENT_RENT_START and ELEMENT_RENT_END hold the same strings as the keys that element sends to
 * the server.
 */
package com.brarato.ui.form.constant

class AccountConstant {
    companion object {
        const val ELEMENT_TYPE_ID = "typeId"
        const val ELEMENT_AMOUNT = "amount"
        const val ELEMENT_BANK_ID = "bankId"
        const val ELEMENT_RACE_TYPE = "receType"
        const val ELEMENT_BILL_TYPE = "billType"
        const val ELEMENT_RELATE_HOUSE = "relateHouse"
        const val ELEMENT_PAY_DATE = "payDate"
        const val ELEMENT_IF_NOW_PAY = "ifNowPay"
        const val ELEMENT_ACCOUNT_NO = "accountNo"
        const val ELEMENT_PAYEE = "payee"
        const val ELEMENT_DESCRIPTION = "description"
        const val ELEMENT_PROOF_IMAGES = "proofImages"
        const val ELEMENT_HAS_PAY = "hasPay"
        const val ELEMENT_APPLY_USER_ID = "applyUserId"
        const val ELEMENT_UNIT_FEE = "unitFee"
        const val ELEMENT_RENT_START = "rentStart"
        const val ELEMENT_RENT_END = "rentEnd"

        const val ELEMENT_RENT = "RENT"
        const val ELEMENT_PR_LIST = "prList"
    }
}
