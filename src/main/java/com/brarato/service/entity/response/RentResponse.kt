/*
 * Carries one rent record's address, dates, payment totals and a list of bill items. Each
 * PrListBean derives its edit, delete and date-check rules from relateId, defPaymentCon,
 * depositFlag and shareFlag. payNowOrBookPayPermission uses billType to pick a contract setting
 * and a pair of permission strings. It then returns which of the action codes 1 and 2 apply.
 */
package com.brarato.service.entity.response

import com.brarato.common.UserManager
import com.brarato.ext.hasPermission
import com.brarato.ext.toDate
import com.brarato.image.ServerImage
import java.io.Serializable
import java.util.Date

class RentResponse {
    var address: String? = null
    var rentStart: String? = null
    var rentEnd: String? = null
    var remark: String? = null
    var rentConType: Int = 0
    var billType: Int = 0
    var unrentRemark: String? = null
    var unrentImages: List<ServerImage>? = null
    var unrentId: Int? = null
    var conRentEnd: String? = null
    var payee: Any? = null
    var bankId: Int = 0
    var accountNo: Any? = null
    var decorateFlag: Int = 2
    var firstName: String? = null
    var unPaidPayment: Double = 0.00
    var unPaidPaymentCount: Int = 0
    var unPayed: Int = 0
    var paidDeposit: Double = 0.00
    var paymentId: Int = 0
    /**
     * Starts as an empty list rather than null.
     */
    var prList: List<PrListBean> = arrayListOf()

    /**
     * One bill item. Its rule methods read only fields of the item itself.
     */
    class PrListBean : Serializable {
        var operType: Any? = null
        var itemList: List<*>? = null
        var companyId: Int = 0
        var description: Any? = null
        var subTypeId: Int = 0
        var payType: Int = 0
        var shareFlag: Int? = null
        var typeId: Int = 0
        var remark: String? = null
        var amount: Double = 0.00
        var position: Int = 0
        var preAmount: Double = 0.00
        var isDel: Boolean = false
        var contractId: Int = 0
        var rentStart: String? = null
        var rentEnd: String? = null
        var isAdd: Boolean = false
        var payTime: Any? = null
        var payDay: Int = 0
        var typeName: String? = null
        var id: Any? = null
        var relateId: Int? = null
        var status: Int = 0
        var paySource: Int = 0
        var bizType: Int = 0
        var payMonth: Int = 0
        var createUserId: Int = 0
        var cycle: Int = 0
        var paymentId: Int = 0
        var costId: Int = 0
        var depositFlag: Int = 0
        var billType: Int = 0
        var defPaymentCon: String? = null
        var createTime: Long? = null
        var costStr: Any? = null
        var defPaymentList: List<DefPayment>? = null
        var unitFee: Double = 0.00
        var finishTime: Long? = null
        var deducPayment: Any? = null
        var recePayment: Double = 0.00
        var hasPay: Int = 0
        var updateUserId: Any? = null
        var dingJinPayment: Any? = null
        var paidPayment: Any? = null
        var leftPayment: Double = 0.00
        var updateTime: Long? = null
        var actionDesc: Any? = null
        var payed: Any? = null

        var parentSignId: Any? = null

        // Any item with a non-null relateId is locked from modification.
        fun canModify(): Boolean = relateId == null

        // The amount stays editable only while defPaymentCon is null. Even an empty string blocks
        // editing.
        fun canAmountModify(): Boolean = defPaymentCon == null

        // Only a related item with depositFlag 1 is blocked. An item with depositFlag 1 but no
        // relateId can still be deleted.
        fun canDelete(): Boolean = !isDeposit

        val isDeposit: Boolean
            get() {
                return relateId != null && depositFlag == 1
            }

        val duration: String
            get() {
                // Returns an empty string when either end is null or empty. Otherwise it joins the
                // two stored strings as they are.
                if (rentStart.isNullOrEmpty() || rentEnd.isNullOrEmpty()) return ""
                return "$rentStart 至 $rentEnd"
            }

        /** 有关联、共享标志为0、无结束日期时均视为有效，
         *  否则 actEnd 不能早于账单结束日期
         */
        fun isValidDate(actEnd: Date?): Boolean {
            // The checks run in order and stop at the first true one. So rentEnd!! is reached only
            // after rentEnd is known to be non-empty. A null shareFlag does not pass; only 0 does.
            // An actEnd equal to the parsed end date passes, and one a day earlier fails.
            return relateId != null
                    || shareFlag == 0
                    || actEnd == null
                    || rentEnd.isNullOrEmpty()
                    || actEnd >= rentEnd!!.toDate("yyyy-MM-dd")
        }
    }

    /**
     * 返回当前可进行的操作代码
     * 未开启退租审批且有 *_C 权限时包含 1
     * 有 *_T 权限时包含 2
     */
    fun payNowOrBookPayPermission(): List<Int> {
        // Any billType other than 1 or 5 returns this list empty.
        val codes = ArrayList<Int>()
        when (billType) {
            1 -> {
                // The test is != 1, so a missing fmContract or a null unrentApproval counts as
                // approval off. Code 1 then depends on the permission alone.
                if (UserManager.preference.fmContract?.unrentApproval != 1 && "FMCONINFO_C".hasPermission()) {
                    codes.add(1)
                }
                // Code 2 ignores the approval setting. Both codes can appear, always with 1 first.
                if ("FMCONINFO_T".hasPermission()) {
                    codes.add(2)
                }
            }
            5 -> {
                // Same rules as billType 1, using flContract and the FLCONINFO strings.
                if (UserManager.preference.flContract?.unrentApproval != 1 && "FLCONINFO_C".hasPermission()) {
                    codes.add(1)
                }
                if ("FLCONINFO_T".hasPermission()) {
                    codes.add(2)
                }
            }
        }
        return codes
    }

}
