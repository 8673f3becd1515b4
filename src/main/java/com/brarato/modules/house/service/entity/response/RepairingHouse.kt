/*
 * Response data for a room under repair, with reason and time span.
 */
package com.brarato.modules.house.service.entity.response

class RepairingHouse(
    val repairReason: String,
    val repairStartTime: Long,
    val repairEndTime: Long,
    val repairing: Boolean = false
)
