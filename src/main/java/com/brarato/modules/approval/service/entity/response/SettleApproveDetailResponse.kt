/*
 * Immutable data record for one settlement approval's details: applicant, property location,
 * settlement records, payment amount and account, and the approval outcome.
 */
package com.brarato.modules.approval.service.entity.response

/**
 * Every field except unrentRecords has a default, so any construction must pass unrentRecords
 * explicitly, possibly as null. payment is typed Number, so it accepts integer or decimal amounts.
 */
data class SettleApproveDetailResponse(
    val applyEmployee: String = "",
    val rentConType: Int = 0,
    val bizType: Int = 0,
    val serialNum: String = "",
    val address: String = "",
    val paymentRemark: String? = null, //  付款备注
    val unrentRecords: List<RecordsItem>?, //  结算信息
    val hasPay: Int = 0,
    val cell: String? = null,
    val receType: Int = 0,
    val unrentEmployee: String = "",
    val building: String = "",
    val room: String = "",
    val unrentId: Int = 0,
    val firstName: String = "",
    val bankId: Int = 0,
    val estateName: String = "", //  小区名字
    val accountNo: String? = null, //  银行卡
    val contractId: Int = 0,
    val payment: Number = 0, // 付款金额
    val orderPayDate: String = "",
    val rentEnd: String = "", //  退租日期
    val payee: String? = "", //     收款户名
    val approvalTime: String? = "", //     审批时间
    val approvalEmployee: String? = "", //    审批员工名字
    val approvalRemark: String? = "" //  审批备注
)
