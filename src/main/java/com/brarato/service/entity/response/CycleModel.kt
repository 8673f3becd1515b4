package com.brarato.service.entity.response

/**
 * 付款周期: id and label.
 */
data class CycleModel(val id: Int, val name: String)
