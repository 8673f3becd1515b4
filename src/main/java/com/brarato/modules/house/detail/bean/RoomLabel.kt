/*
 * Immutable holder for a room id, house id and serial number.
 */
package com.brarato.modules.house.detail.bean

data class RoomLabel(
    val roomId:Int,
    val houseId:Int,
    val serialNum:String
)
