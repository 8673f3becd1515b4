package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

/**
 * 租房合同 押金实体类
 */
data class DepositCon(val type: Int, val price: Float, val index: Int = 0) : Serializable
