/*
 * Names the three settings in which the more-filter view is used.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

/**
 * 更多筛选的使用场景
 */
enum class MoreViewPromotionType {
    PROMOTION_ONLINE_OFFLINE,
    PROMOTION_HOUSE,
    VACANT_ROOM,
}
