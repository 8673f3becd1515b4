package com.brarato.modules.approval.constant

/**
 * Pairs each status with a display name and a typeId that does not follow declaration order.
 */
enum class MeterStatusEnum(val typeId: Int, val typeName: String) {
    PENDING(2, "待审批"),
    PASSED(1, "已生成"),
    REPEAL(4, "已作废")
}
