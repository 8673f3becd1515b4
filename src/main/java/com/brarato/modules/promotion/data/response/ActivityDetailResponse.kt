package com.brarato.modules.promotion.data.response

// 获取活动详情
data class ActivityDetailResponse(
    val openAlipayFlag: Int = 0,
    val btnFlag: Int = 0,
    val btnHiddenFlag: Int = 1,
    val enrollAvailable: Int = 0,
    val enrollBtnDesc: String = "",
    val openChannelFlag: Int = 0,
    val posterImgUrl: String = ""
)
