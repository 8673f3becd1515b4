/*
 * Holds one row of a settlement approval list as an immutable data class. All fields but one have
 * defaults, so a caller can build it from partial data, and Kotlin supplies equals, hashCode, copy
 * and toString.
 */
package com.brarato.modules.approval.service.entity.response

/**
 * unrentRecords has no default, so every construction must pass it, though null is allowed.
 * approvalRemark is nullable yet defaults to an empty string; other strings default to empty and
 * numbers to zero.
 */
data class SettleApproveListResponse (
    val applyEmployee: String = "",
    val rentConType: Int = 0,
    val rentEnd: String = "",
    val bizType: Int = 0,
    val cell: String = "",
    val building: String = "",
    val payee: String = "",
    val approvalRemark: String? = "",
    val approvalEmployee: String = "",
    val unrentStatus: Int = 0,
    val estateName: String = "",
    val accountNo: String = "",
    val payment: Float = 0f,
    val orderPayDate: String = "",
    val rentStart: String = "",
    val address: String = "",
    val serialNum: String = "",
    val paymentRemark: String = "",
    val unrentRecords: List<RecordsItem>?,
    val approvalTime: String = "",
    val hasPay: Int = 0,
    val rentConName: String = "",
    val unrentDate: String = "",
    val receType: Int = 0,
    val room: String = "",
    val unrentEmployee: String = "",
    val unrentId: Int = 0,
    val conRentEnd: String = "",
    val firstName: String = "",
    val bankId: Int = 0,
    val mobilePhone: String = "",
    val rentCycle: String = "",
    val unrentCommitTime: String = "",
    /**
     * 合同ID
     */
    val contractId: Int = 0,
    /**
     * 审批状态名称
     */
    val unrentStatusName: String = "",
)
