/*
 * Maps bill status codes to display names, and any unlisted code reads as 已完成.
 */
package com.brarato.modules.billcenter.constant

object BillStatus {
    const val TODO = 2
    const val VOID = 6
    const val TO_APPROVAL = 8

    fun getName(status: Int) = when (status) {
        TODO -> "待处理"
        TO_APPROVAL -> "待审批"
        VOID -> "已作废"
        else -> "已完成"
    }
}
