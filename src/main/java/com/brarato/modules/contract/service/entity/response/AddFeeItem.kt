package com.brarato.modules.contract.service.entity.response

/**
 * 合同-添加费用
 */
data class AddFeeItem(
    val feeCycleDesc: String = "",//fee_cycle 描述
    val fee: Number = 0,//费用
    val feeTypeDesc: String = "",//固定费用描述
    val feeType: Int = 0,//固定费用类型
    val feeCycle: Int = 0,//fee_cycle
)
