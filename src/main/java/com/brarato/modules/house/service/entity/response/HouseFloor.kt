/*
 * Read-only floor record of a building, carrying status, sequence, house count and alias.
 */
package com.brarato.modules.house.service.entity.response

class HouseFloor(
        val id: Int,
        val buildingId: Int,
        val status: Int,
        val sequence: Int,
        val houseNum: Int,
        /** 楼层 */
        val floor: String,
        val floorAlias: String
)
