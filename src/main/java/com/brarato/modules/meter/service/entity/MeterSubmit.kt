/*
 * One meter reading submission: record id, bill status, base reading, date.
 */
package com.brarato.modules.meter.service.entity

data class MeterSubmit(
        val id: Int,
        val billStatus: Int,
        val scale: Float, //(智能抄表)底表值
        val currDate: String
)
