/*
 * Shape of a push payload deserialized with Gson, where soundFile is nullable.
 */
package com.brarato.push

data class PushMessage(
    val userId: Int,
    val companyId: Int,
    val templateId: Int,
    val msgBizTitle: String,
    val msgBizType: Int,
    val router: String,
    val routerParam: RouterParam,
    val soundFile: String?,
    val pushType: Int
)
