package com.brarato.service.entity.response

/**
 * 创建客源接口返回数据
 */
data class CreateCustomerResponse(
    val id: Int,
    val status: Int,
    val demandMonth: Int,
    val demandDay: String,
    //demandDistrict: 区域显示名称
    val demandDistrict: String,
    val demandState: Int,
    //createTime: 创建时间
    val createTime: Long,
    val fullName: String,
    val channel: Int,
    val mobilePhone: String,
    //demandStartPrice: 底价
    val demandStartPrice: Float,
    //demandEndPrice: 高价
    val demandEndPrice: Float,
    val demandPoint: String,
    //demandHouseType: 户型
    val demandHouseType: String,
    //lastTrackTime: 最后跟进时间
    val lastTrackTime: Long,
    val lastTrackComment: Any,
    val lastTrackUserName: String,
    val photoUrl: String,
    val recourceType: Int,
    val gender: Int,
    val flatmateType: Int,
    val email: Any,
    // rentStart: 入住时间
    val rentStart: String,
    val photoUrlFull: String,
    val comment: Any,
    val demandHouseTypeList: List<Int>,
    val demandPointList: List<Int>
)
