/*
 * Immutable house layout in a building: room counts, orientation code, area, vacancy count and
 * description.
 */
package com.brarato.modules.house.service.entity.response

class HouseTypeResponse(val id: Int,
                        val buildingId: Int,
                        val name: String,
                        /** 卧数 */
                        val bedRooms: Int,
                        /** 厅 */
                        val livingRooms: Int,
                        /** 卫 */
                        val bathRooms: Int,
                        val vacantCount: Int,
                        /** 朝向:字典: housing_direction */
                        val orientation: Int,
                        val space: Float,
                        val description: String) {
    /**
     * Returns only name, so string conversion of this object yields the layout name alone.
     */
    override fun toString(): String {
        return name
    }
}
