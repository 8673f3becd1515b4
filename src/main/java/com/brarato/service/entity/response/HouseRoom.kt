/*
 * Serializable value pairing a house id with a room id and its serial number.
 */
package com.brarato.service.entity.response

import java.io.Serializable

data class HouseRoom(
    val houseId: Int,
    val roomId: Int,
    val serialNum: String
) : Serializable
