/*
 * Top of the area tree: a city owns optional road areas and prints as its name.
 */
package com.brarato.modules.filtermenu.data.bean

/**
 * 城市区域
 */
class CityArea(
    val id: Int = 0,
    val buildingId: Int = 0,
    val name: String,
    val areaList: List<RoadArea>? = null,

    ) {
    override fun toString(): String {
        return name
    }
}
