/*
 * Carries one lock authorization record: holder, open method, start and end values each paired
 * with a display string, and several integer flags.
 */
package com.brarato.service.entity.response

/**
 * Fields typed Any accept any non-null value, so readers must check their runtime type before use.
 */
data class AddLockAuthResponse(
    val authId: Int,
    val lockId: Int,
    val name: String,
    val phone: String,
    val openType: Int,
    val openTypeStr: String,
    val autherName: String,//授权人
    val end: Long,
    val endStr: String,
    val start: Long,
    val startStr: String,
    val status: Any,
    val statusStr: String,
    val password: Any,
    val passwordId: String,
    val activeCode: Any,
    val parentAuthId: Any,
    val frozenFlag: Int,
    val deleteFlag: Int,
    val updateFlag: Int,
    val enabledAuthFlag: Int,
    val needSendMsg: Any
)
