/*
 * Immutable record of one house development entry that pairs each numeric code, such as channel,
 * houseModel, houseState, priority and status, with a text form, and implements Serializable so
 * instances can go through Java serialization.
 */
package com.brarato.service.entity.response

import java.io.Serializable

/**
 * Only address, area, lastTrackComment and years may be null, and they default to null so
 * constructor calls can omit them.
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
    val trackUserName: String
) : Serializable
