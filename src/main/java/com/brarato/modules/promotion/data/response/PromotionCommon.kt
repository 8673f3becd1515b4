package com.brarato.modules.promotion.data.response

/**
 * 推广房源列表: 房源, 总数, 已报名数, 可报名总数
 */
class PromotionCommon<T>(
    val data: MutableList<T> = mutableListOf(),
    val count: Int = 0,
    val attendNum: Int = 0,
    val attendTotal: Int = 0,
)
