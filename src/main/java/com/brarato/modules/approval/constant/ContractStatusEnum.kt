/*
 * Lease approval states, each pairing a numeric status id with its display label.
 */
package com.brarato.modules.approval.constant

/**
 * 租赁状态
 * 1: 待审批 5:已通过 10:已驳回
 */
enum class ContractStatusEnum(val typeId: Int, val typeName: String) {
    PENDING(1, "待审批"),
    PASSED(5, "已通过"),
    REJECTED(10, "已驳回")
}
