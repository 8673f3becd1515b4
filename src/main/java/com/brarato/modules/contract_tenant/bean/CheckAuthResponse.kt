package com.brarato.modules.contract_tenant.bean

/**
 * 实名校验结果：code 1 通过，2 证件信息有误，4 仅提示
 */
data class CheckAuthResponse(val code: Int)
