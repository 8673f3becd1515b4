package com.brarato.modules.customer.service.bean

import java.io.Serializable

/**
 * Java-serializable with no serialVersionUID, so any field change alters the default ID and breaks
 * reading older serialized copies. Fields typed Any or List must hold serializable objects at
 * runtime, or writing throws NotSerializableException.
 */
data class CustomerInfo(
    val id: Int,
    val status: Int,                //客源状态new = 0,  有效 = 1,   无效 = 2,   成交 = 3,  无效unsign = 4
    val demandMonth: Int,           //预算周期 1=日，2=周，3=月，4=季，5=年
    val demandDay: String,          //下需求的日期
    val demandDistrict: String,     //需求区域
    val demandState: Int,           //状态 1租 2售
    val createTime: Long,           //时间戳
    val fullName: String,           //姓名
    val channel: Int,               // 渠道类型 0,  未知 1,  百度 2,  链家3,安居客4, 自然入住 5,  其它...
    val mobilePhone: String,        //手机号码
    val demandStartPrice: Float,
    val demandEndPrice: Float,
    val demandPoint: String,    //其它要求
    val demandHouseType: String,    //户型要求
    val lastTrackTime: Long,        //最后一次跟进时间
    val lastTrackComment: Any? = null,
    val lastTrackUserName: String?, // 上次跟进人
    val photoUrl: String,
    val recourceType: Int,
    val gender: Int,
    val flatmateType: Int,          //合租类型
    val email: Any,
    val rentStart: String?,          //入住时间
    val photoUrlFull: String,
    val comment: Any,
    val demandHouseTypeList: List<Int>?,    //户型要求
    val demandPointList: List<Int>?,    //其他要求
) : Serializable
