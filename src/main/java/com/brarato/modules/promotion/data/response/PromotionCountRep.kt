package com.brarato.modules.promotion.data.response

// 获取渠道推广单数量
data class PromotionCountRep(
    val channelId: Int,
    val promotionCount: Int,// 已上单数量
    val toBeCompletedCount: Int,// 待完善数量
    val toBePromotedCount: Int// 待发单数量
)
