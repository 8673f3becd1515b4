/*
 * Response data for a room lock: reason, start and end times, plus flags.
 */
package com.brarato.modules.house.service.entity.response

class LockHouse(
    val lockReason: String,
    val lockStartTime: Long,
    val lockEndTime: Long,
    val allTimeLock: Boolean = false,
    val lock: Boolean = false
)
