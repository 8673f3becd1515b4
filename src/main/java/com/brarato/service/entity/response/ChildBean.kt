/*
 * Leaf record of a nested response, whose repair fields and child accept any non-null value.
 */
package com.brarato.service.entity.response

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
    val value: Int,
)
