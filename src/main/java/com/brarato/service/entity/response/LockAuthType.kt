/*
 * Holds one lock authorization type entry, as carried in the data list of LockAuthTypeResponse.
 */
package com.brarato.service.entity.response

data class LockAuthType(
    val id: Int,
    val name: String,
    val desc: Any?,
    val authFlag: Int,  //  1 有授权码,0无
    val startTime: Int,   //  开始时间
    val endTime: Int,    //  结束时期
    val providerCode: String
)
