package com.brarato.modules.promotion.data

/**
 * 各推广状态的房源数量: 已上单, 待发单, 待完善
 */
class EventPromotionStatusCount(val promotionCount: Int, val tobePromotionCount: Int, val unFinishedCount: Int)
