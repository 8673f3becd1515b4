/*
 * Maps each bill action to a permission code and checks it through isGrant. Editing and changing
 * the due date also need a non-null paymentType above zero, so null, 0 or negative types return
 * false without any permission lookup.
 */
package com.brarato.modules.billcenter

import com.brarato.ext.hasPermission

/**
 * 控制单个账单权限的对象
 */
object BillPermission {
    /**
     * 控制是否可以编辑账单的权限
     *
     * 只有类型大于 0 的账单才能编辑
     */
    fun canEdit(paymentType: Int? = 0) =
        paymentType != null && paymentType > 0 && isGrant("BILLFM_BJ")

    /**
     * 控制是否可以修改账单到期日的权限
     *
     * 只有类型大于 0 的账单才能修改日期
     */
    fun canChangeDate(paymentType: Int? = 0) =
        paymentType != null && paymentType > 0 && isGrant("BILLFM_GQ")

    /** 控制是否可以作废账单的权限 */
    fun canVoid() = isGrant("BILLFM_ZF")

    /** 控制是否可以撤销作废账单的权限 */
    fun canCancel() = isGrant("BILLFM_CXZF")

    /** 控制是否可以提醒的权限 */
    fun canPrompt() = isGrant("NOTICES_S")

    /** 根据账单类型确定权限码 */
    fun canOperate(isCollect: Boolean, paymentType: Int) = when (paymentType) {
        // Types 4 and 7 ignore isCollect, and so does 11. Every other type picks its code from
        // isCollect, e.g. (false, 3) checks BILLFM_FK.
        4, 7 -> isGrant("BILLFM_TK")
        11 -> isGrant("BILLFM_TD")
        else -> isGrant(if (isCollect) "BILLFM_SK" else "BILLFM_FK")
    }

    private fun isGrant(permission: String) = hasPermission(permission)
}
