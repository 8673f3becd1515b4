/*
 * Settlement sheet states, pairing ids 0 and 1 with display labels.
 */
package com.brarato.modules.approval.constant

/**
 * 结算单状态
 * 0: 未审批 1: 已审批
 */
enum class SettleStatusEnum(val typeId: Int, val typeName: String) {
    PENDING(0, "待审批"),
    PASSED(1, "已审批");
}
