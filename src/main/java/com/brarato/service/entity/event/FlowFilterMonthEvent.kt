package com.brarato.service.entity.event

//按月筛选
data class FlowFilterMonthEvent(
    val month: String?
)
