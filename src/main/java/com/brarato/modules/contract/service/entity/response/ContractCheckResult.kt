package com.brarato.modules.contract.service.entity.response

/**
 * 提交上下架检查返回结果
 */
data class ContractCheckResult(
    val flag : Int,
    // 提示信息
    val message : String,
    val costRecordId : Int?
)
