/*
 * Holds one payment record as mutable properties with default values, plus read-only properties
 * that are recomputed from those fields on every read. stmtName looks up a bank name through
 * BankData by stmtBankId. stmtShortNo takes the tail of accountNo, and bankInfo builds a
 * multi-line payee text from the payee and bank fields. isRefund and dealStatus reduce paymentType
 * and status to simpler values. No other state is kept, so a computed value changes as soon as the
 * fields it reads are reassigned.
 */
package com.brarato.modules.billcenter.service.entity.response

import com.brarato.service.entity.litepal.BankData

class PaymentInfoResponse {

    var remStatus: Int = 0
    var bankId: Int = 0
    var rentAmount: Float = 0.toFloat()
    var firstAmount: Float = 0.toFloat()
    var leftPayment: Float = 0.toFloat()
    var recePayment: Float = 0.toFloat()

    var firstName: String? = null
    var payment: Float = 0.toFloat()
    var splitStatus: Int = 0
    var title: String? = null
    var rentReminderWay: Int? = null
    var contractId: Int = 0
    var canSplit: Int = 0
    var accountNo: String? = null
    var payee: String? = null
    var id: Int = 0
    var mobilePhone: String? = null
    var payDate: String? = null
    var deadLine: String? = null
    var address: String? = null
    var status: Int = 0
    var payType: Int = 0
    var paySource: Int = 0
    var billType: Int = 0
    /**
     * Unlike the other Int fields, hasPay starts at 1 rather than 0.
     */
    var hasPay: Int = 1
    var actionType: Int = 0
    var typeName: String? = null
    var description: String? = null
    var operateAccount: String? = null
    var remCount: Int = 0
    var paymentType: Int = 0
    var enclosure: String? = null
    var remark: String? = null
    var noticeId: Int = 0
    var prList: List<RecordListBean>? = null
    var recordList: List<RecordListBean>? = null

    var splitList: List<SplitListBean>? = null

    /**
     * 收款人银行账号
     */
    var stmtAccountNo: String? = null
    /**
     * 收款人
     */
    var stmtPayee: String? = null

    /**
     * 收款人银行id
     */
    var stmtBankId: Int = 0
    /**
     * 收款人银行支行
     */
    var stmtBankSub: String = ""
    var bizType: Int = 0
    var wasteDate: String? = null
    var remViewButtonFlag: Int = 0
        /**
         * The setter is private, so code outside this class can read this flag but not assign it.
         */
        private set


    /**
     * The lookup runs on every read; when BankData finds no match, the result is an empty string.
     */
    val stmtName: String
        get() = BankData.findByKey(stmtBankId)?.name ?: ""

    val stmtShortNo: String
        get() {
            if (accountNo == null) return ""
            // Keeps only the last four characters, so "6222021234" gives "1234". A value of four
            // or fewer characters is returned whole.
            return if (accountNo!!.length > 4) accountNo!!.substring(accountNo!!.length - 4) else accountNo!!
        }

    /**
     * 是否是退款
     */
    val isRefund: Boolean
        get() = paymentType == 4 || paymentType == 7

    /**
     * 支行为空时显示 -
     */
    val bankInfo: String
        get() {
            val subName = if (stmtBankSub.isEmpty()) "-" else stmtBankSub
            // trimIndent strips the shared leading indent. A null stmtPayee or accountNo is
            // printed as the text null.
            return """
                    收款人: $stmtPayee
                    银行账号: $accountNo
                    银行开户: $stmtName
                    银行支行: $subName
                """.trimIndent()
        }

    /**
     * Values above 100 are shifted down by 100, so 103 gives 3. Values of 100 or less pass through
     * unchanged.
     */
    val dealStatus: Int
        get() = if (status > 100) status - 100 else status
}
