/*
 * Holds one room record as an immutable value, keeping numeric codes such as orientation and
 * roomType beside their text forms orientationStr and roomTypeStr; nothing here derives one from
 * the other.
 */
package com.brarato.service.entity.response

/**
 * Being a data class, equals and hashCode compare every constructor field, the images list
 * included; the many Any fields accept any non-null type, so readers must cast them before use.
 */
data class UpdateRoomResponse(

    val id: Int,
    val houseId: Any,
    val areaId: Any,
    val estateId: Any,
    val serialNum: String,
    val flatmates: Any,
    val specials: String,
    val payment: Any,
    val status: Any,
    val isListed: Any,
    val listTime: Any,
    val createTime: Any,
    val updateTime: Any,
    val description: Any,
    val leftStepCount: Any,
    val leftSteps: Any,
    val price: Any,
    val thumbnail: String,
    val poster: String,
    val amenities: String,
    val orientation: Int,
    val roomType: Int,
    val space: Float,
    val feeType: Any,
    val fee: Any,
    val deposit: Any,
    val cycle: Any,
    val companyId: Any,
    val decorate: Any,
    val lastDate: Any,
    val aliasName: Any,
    val remark: Any,
    val peopleNum: Any,
    val images: List<Image>,
    val orientationStr: String,
    val roomTypeStr: String

)
