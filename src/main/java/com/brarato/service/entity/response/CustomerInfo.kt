/*
 * Holds one customer record as plain values: demand criteria such as price range and house-type or
 * point lists, contact details, and latest tracking data, serializable through java.io.
 */
package com.brarato.service.entity.response

import java.io.Serializable

/**
 * Java serialization succeeds only if the values in the Any-typed fields are themselves
 * Serializable, otherwise writing throws NotSerializableException; lastTrackComment alone may be
 * omitted, defaulting to null.
 */
data class CustomerInfo(
    val id: Int,
    val status: Int,
    val demandMonth: Int,
    val demandDay: String,
    val demandDistrict: String,
    val demandState: Int,
    val createTime: Long,
    val fullName: String,
    val channel: Int,
    val mobilePhone: String,
    val demandStartPrice: Float,
    val demandEndPrice: Float,
    val demandPoint: String,
    val demandHouseType: String,
    val lastTrackTime: Long,
    val lastTrackComment: Any? = null,
    val lastTrackUserName: String,
    val photoUrl: String,
    val recourceType: Int,
    val gender: Int,
    val flatmateType: Int,
    val email: Any,
    val rentStart: String,
    val photoUrlFull: String,
    val comment: Any,
    val demandHouseTypeList: List<Int>?,
    val demandPointList: List<Int>?
) : Serializable
