/*
 * Floor record whose text form is its alias plus 层, so floorAlias "3" prints "3层".
 */
package com.brarato.service.entity.response

class FilterHouseFloor(
        val id: Int,
        val buildingId: Int,
        val status: Int,
        val sequence: Int,
        val houseNum: Int,
        val floor: String,
        val floorAlias: String
) {
    override fun toString(): String {
        return "${floorAlias}层"
    }
}
