package com.brarato.service.entity.response

// 跟进信息
data class FollowUpInfoResponse(
    val id:Int,
    val tfpId:Int,
    val actionType:Int,
    val trackUserId:Int,
    val trackTime:Long,
    val comment:String,
    val postName:String,
    val lastTrackUserName:String,
    val trackDateFormat:String,
    val actionFormat:String,
)
