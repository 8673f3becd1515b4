package com.brarato.service.entity.response

/**
 * 所属楼层
 */
data class Floor(
    val id: Any,
    val floorId: Int,
    val name: String,
    val floor: Any,
    val buildingId: Int,
    val sequence: Any
)
