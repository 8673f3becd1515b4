/*
 * Response model for a repair mapping node, holding area, type and item fields and a list of child
 * entries.
 */
package com.brarato.service.entity.response

data class RepairMappingResponse(
    val id: Int,
    val name: String,
    val repairAreaName: Any,
    val repairAreaId: Any,
    val repairTypeName: Any,
    val repairTypeId: Any,
    val repairItemName: Any,
    val repairItemId: Any,
    val child: List<ChildBeanX>,
    val text: String,
    val value: Int
)
