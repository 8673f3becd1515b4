package com.brarato.modules.promotion.data.response

// 获取活动折扣
data class DiscountResponse(
    val discountDes: String = "",// 折扣描述
    val discountId: Int = 0// 折扣id
)
