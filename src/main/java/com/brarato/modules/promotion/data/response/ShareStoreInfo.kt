package com.brarato.modules.promotion.data.response

/**
 * 店铺/分销端分享
 */
data class ShareStoreInfo(
    val agentId: Int,
    val agentType: Int,//代办类型(0-经纪人,1-机构)
    val firstName: String,
    val shareImgUrl: String,
    val wxaUserName: String,
    val flatName: String//分享标题
)
