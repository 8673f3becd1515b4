/*
 * Holds an immutable record of address, room, user, price and state fields. Numbers such as space
 * and price sit beside separate string fields, and nothing here derives one from the other.
 */
package com.brarato.modules.house.share.service.entity

/**
 * Every parameter except tappAgentState and commissionValue has a default, so those two must
 * always be passed. wxaCodeUrl and tappState are the only nullable properties, yet they default to
 * non-null values. The generated equals, hashCode and copy cover every property.
 */
data class Data(
    val addressFull: String = "",
    val thumbnail: String = "",
    val bizType: Int = 0,
    val serialNum: String = "",
    val bedRooms: Int = 0,
    val houseInfoStr: String = "",
    val address1: String = "",
    val estateId: Int = 0,
    val address2: String = "",
    val userHeadImgUrl: String = "",
    val houseType: String = "",
    val userPhone: String = "",
    val wxaCodeUrl: String? = "",
    val uncompletedItem: String = "",
    val buildingAndCell: String = "",
    val userName: String = "",
    val room: String = "",
    val space: Float = 0F,
    val spaceStr: String = "",
    val buildingAndCellAndRoom: String = "",
    val tappRoomId: Int = 0,
    val tappHouseId: Int = 0,
    val tappBuildingId: Int = 0,
    val tappStyleId: Int = 0,
    val estateName: String = "",
    val price: Float = 0F,
    val priceStr: String = "",
    val roomTypeStr: String = "",
    val orientationStr: String = "",
    val completedItem: Int = 0,
    val tappState: Int? = 0,
    val areaName: String = "",
    val tappCompanyId: String = "",
    val wxaUserName: String = "",
    val wxaAppId: String = "",
    val tappAgentState: Number,
    val commissionValue: Float
)
