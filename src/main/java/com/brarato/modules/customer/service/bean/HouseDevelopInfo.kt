/*
 * Holds one record of a person, their contact and house details, and its tracking state as an
 * immutable serializable value.
 */
package com.brarato.modules.customer.service.bean

import java.io.Serializable

/**
 * Equality and copy() cover every constructor field; Serializable allows passing instances through
 * Java serialization. Only address, area, lastTrackComment and years may be omitted, defaulting to
 * null, while images is nullable but must be supplied.
 */
data class HouseDevelopInfo(
    val id: Int,
    val address: String? = null,
    val area: Float? = null,
    val channel: Int,
    val channelStr: String,
    val createTime: Long,
    val houseModel: Int,
    val houseModelStr: String,
    val houseRemark: String,
    val houseState: Int,
    val houseStateStr: String,
    val lastTrackComment: String? = null,
    val lastTrackTime: Long,
    val name: String,
    val otherInfo: String,
    val phone: String,
    val priority: Int,
    val priorityStr: String,
    val sourceType: Int,
    val years: Int? = null,
    val status: Int,
    val statusStr: String,
    val trackUserId: Int,
    val trackUserName: String,
    val images: String?,
) : Serializable
