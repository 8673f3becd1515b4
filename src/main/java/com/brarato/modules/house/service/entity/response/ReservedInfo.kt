/*
 * Response data for a reserved contract, with tenant name and rent period.
 */
package com.brarato.modules.house.service.entity.response

class ReservedInfo(
    val contractId: Int,
    val userName: String,
    val rentStart: String,
    val rentEnd: String,
    val hasReserved: Boolean = false
)
