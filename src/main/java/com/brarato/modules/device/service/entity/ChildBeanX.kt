/*
 * Holds one upper node of the same tree, whose child list holds ChildBean entries, giving two
 * typed levels.
 */
package com.brarato.modules.device.service.entity

data class ChildBeanX(
    val id: Int,
    val name: String,
    val repairAreaName: Any,
    val repairAreaId: Any,
    val repairTypeName: Any,
    val repairTypeId: Any,
    val repairItemName: Any,
    val repairItemId: Any,
    val child: List<ChildBean>,
    val text: String,
    val value: Int
)
