/*
 * Address record for a house or room: numeric ids for each level of location alongside display
 * names, plus free-text unit fields. It is the body that putAddress sends. Serializable requires
 * every field to be serializable, which holds here because all fields are Int or String.
 */
package com.brarato.modules.house.detail.bean

import java.io.Serializable

/**
 * cityName, areaName and districtName are non-null, so every instance needs them; the other
 * strings may be null. The last three are val and cannot be reassigned after construction.
 */
data class AddressInfo(var roomId: Int,
                       var houseId: Int,
                       var buildingId: Int,
                       var bizType: Int,
                       var cityId: Int,
                       var areaId: Int,
                       var districtId: Int,
                       var estateId: Int,
                       var houseNo: String?,
                       var cityName: String,
                       var areaName: String,
                       var districtName: String,
                       var estateName: String?,
                       var cell: String?,
                       var room: String?,
                       var building: String?,
                       var address: String?,
                       var addressFull: String?,
                       var houseInfoStr: String?,
                       var serialNum: String?,
                       val isListed: Int,
                       val tappHouseId: Int,
                       val tappRoomId: Int) : Serializable
