package com.brarato.service.entity.response

/**
 * 资源项
 * @param type ResourceEnum（充电器，家私，网关等）
 * @param typeId 资源项ID
 * @param subTypeId people用于标记人口类型
 * @param itemId 资源ID，多个资源，逗号分隔开
 * @param way 1:赠送 2:寄存(归还时需要收回) 3:售卖
 * @param paymentMode 支付方式：0 线下 1 线上 2 免费
 */
data class ContractResource(
        val type: Int,
        val typeId: Int,
        val subTypeId: Int,
        val itemId: Int,
        val count: Int,
        val way: Int,
        val paymentMode: Int,
        val remark: String
)
