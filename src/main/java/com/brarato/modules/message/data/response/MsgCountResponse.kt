/*
 * Holds one message category's title, count, type, icon and optional detail; only msgDetail is
 * nullable.
 */
package com.brarato.modules.message.data.response

data class MsgCountResponse(
    val msgBizTitle: String = "",
    val msgCount: Int = 0,
    val msgBizType: Int = 0,
    val msgDetail: String? = null,
    val iconUrl: String = ""
)
