/*
 * Holds one building-level area entry, whose string form is its name or an empty string.
 */
package com.brarato.modules.filtermenu.data.bean

class BuildingArea(
    val id: Int,
    val buildingId: Int,
    val name: String?,
    val parentId: Int?,
    val sort: String?,
    val ename: String
) {
    override fun toString(): String {
        return name ?: ""
    }
}
