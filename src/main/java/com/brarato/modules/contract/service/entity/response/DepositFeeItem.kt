package com.brarato.modules.contract.service.entity.response

//押金费用
data class DepositFeeItem(
    val price: Number? = 0,
    val typeName: String = "",
    val index: Int = 0,
    val type: Int = 0,
)
