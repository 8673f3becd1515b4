package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

/**
 * 租房合同 加收费用实体类
 */
data class FeeCon(val fee: Float, val feeCycle: Int, val feeType: Int, val name: String? = null) : Serializable
