package com.brarato.enumpackage

/**
 * 工单类型. The order is the type number WorkOrderDetailPresenter takes: 0 clean, 1 repair,
 * anything else a viewing order.
 */
enum class WorkOrderEnum {
    CLEAN,
    REPAIR,
    VIEWORDER
}
