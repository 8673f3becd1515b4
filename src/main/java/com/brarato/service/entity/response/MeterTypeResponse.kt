/*
 * Holds one meter type record: ids, type codes, unit price, four start/end time pairs, billing
 * cycle and audit fields, all read-only.
 */
package com.brarato.service.entity.response

/**
 * Fields typed Any need a runtime check or cast before use; equals and copy span all 24
 * properties.
 */
data class MeterTypeResponse(
        val id: Int,
        val name: String,
        val status: Int,
        val typeName: String,
        val type: Int,
        val unit: String,
        val feeTypeId: Int,
        val highestStartTime: Any,
        val highestEndTime: Any,
        val peakStartTime: Any,
        val peakEndTime: Any,
        val normalStartTime: Any,
        val normalEndTime: Any,
        val lowestStartTime: Any,
        val lowestEndTime: Any,
        val cycleMonth: Int,
        val cycleDay: Any,
        val companyId: Int,
        val createUserId: Int,
        val updateUserId: Any,
        val description: Any,
        val createTime: Long,
        val updateTime: Long,
        val unitPrice: Float
)
