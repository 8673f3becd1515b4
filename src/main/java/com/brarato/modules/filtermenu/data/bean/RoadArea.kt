/*
 * Middle level of the area tree: a road owns optional building areas and prints as its name.
 */
package com.brarato.modules.filtermenu.data.bean

/**
 * 道路区域
 */
class RoadArea(
    val id: Int = 0,
    val buildingId: Int = 0,
    val name: String,
    val areaList: List<BuildingArea>? = null,

    ) {
    override fun toString(): String {
        return name
    }
}
