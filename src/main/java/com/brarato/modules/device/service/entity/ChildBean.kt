/*
 * Holds one lowest-level node of a nested mapping tree, with untyped child and repair fields.
 */
package com.brarato.modules.device.service.entity

data class ChildBean(
    val id: Int,
    val name: String,
    val repairAreaName: Any,
    val repairAreaId: Any,
    val repairTypeName: Any,
    val repairTypeId: Any,
    val repairItemName: Any,
    val repairItemId: Any,
    val child: Any,
    val text: String,
    val value: Int
)
