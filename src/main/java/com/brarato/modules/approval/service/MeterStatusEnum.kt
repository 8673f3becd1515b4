/*
 * Pairs each approval status with a numeric id and a display label.
 */
package com.brarato.modules.approval.service

enum class MeterStatusEnum(val typeId: Int, val typeName: String) {
    PENDING(2, "待审批"), PASSED(1, "已生成"),
    REPEAL(4,"已作废")
}
