/*
 * Carries one house or room listing entry for a response: address pieces, room counts, status
 * codes, price, area, the responsible person and an optional contract id. It is Serializable so it
 * can go through Java serialization. Three body fields hold per-item view state that the
 * constructor does not set.
 */
package com.brarato.modules.house.service.entity.response

import java.io.Serializable

/**
 * Equality, hashCode, toString and copy use only these constructor properties. Omitted space,
 * flag, houseId, price or roomId take their defaults, and bizType is the only reassignable one
 * among them.
 */
data class HouseItemRep(

    /**
     * 缩略图
     */
    val thumbnail: String?,

    /**
     * 装修程度
     */
    val decorate: Int,

    /**
     * 房源面积
     */
    val space: Double = 0.0,

    val flag: Int = 1,

    /**
     * 负责人名字
     */
    val liableUserName: String,

    /**
     * 负责人电话
     */
    val liableUserPhone: String,

    /**
     * 备注
     */
    val notes: String?,

    val houseEmptyRemark: String?,

    val activityStr: String?,

    val houseAddressStr: String?,

    val houseInfoStr: String?,

    val address1: String?,

    val address2: String,

    val addressFull: String,

    val bathRooms: Int,

    val bedRooms: Int,

    var bizType: Int,

    val building: String?,

    val buildingId: Int?,

    val cell: String,

    val buildingAndCell: String,

    val houseStatus: Int,

    val houseColorStatus: Int,

    val estateId: Int,

    val estateName: String?,

    val flatName: String?,

    val floor: String?,

    val houseId: Int = 0,

    val houseStatusId: Int?,

    val houseType: String,

    val inRentName: String?,

    val livingRooms: Int,

    val orientation: Int,

    val orientationStr: String?,

    val price: Double = 0.0,

    val room: String?,

    val roomId: Int = 0,

    val roomType: Int,

    val roomTypeStr: String?,

    val serialNum: String,

    val statusMark: Int,

    val bizStatusMark: Int,

    val vacantDays: Int,

    val contractId: Int?,

    val houseNo: String?

) : Serializable {

    /**
     * 是否选中
     */
    var isCheck: Boolean = false

    /**
     * Like isCheck and isShowDetail, this is declared in the body, so copy() resets it to 0 and it
     * never affects equals or hashCode.
     */
    var count: Int = 0

    /**
     * 是否展开详情
     */
    var isShowDetail:Boolean = false
}
