package com.brarato.service.entity.event

/**
 * 按天筛选
 */
data class FlowFilterDayEvent(
    val dayStart: String,
    val dayEnd: String,
)
