/*
 * Holds the string ids of the revoke form's elements. ELEMENT_IF_PAY_NOW and ELEMENT_RACE_TYPE
 * have the same values, ifNowPay and receType, as AccountConstant's ELEMENT_IF_NOW_PAY and
 * ELEMENT_RACE_TYPE.
 */
package com.brarato.ui.form.constant

class RevokeConstant {
    companion object {
        const val ELEMENT_DESCRIPTION = "description"
        const val ELEMENT_PROOF_IMAGES = "proofImages"
        const val ELEMENT_BANK_ID = "bankId"
        const val ELEMENT_ACCOUNT_NO = "accountNo"
        const val ELEMENT_PAYEE = "payee"
        const val ELEMENT_APPLY_USER_ID = "applyUserId"
        const val ELEMENT_RACE_TYPE = "receType"
        const val ELEMENT_IF_PAY_NOW = "ifNowPay"
        const val ELEMENT_PAY_DATE = "payDate"

        const val ELEMENT_BANK_SUB = "bankSub"
        const val ELEMENT_PR_LIST = "prList"
    }
}
