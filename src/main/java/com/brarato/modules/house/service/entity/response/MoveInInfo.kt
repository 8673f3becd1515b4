/*
 * Response data for a contract's move-in, with tenant name and rent period.
 */
package com.brarato.modules.house.service.entity.response

class MoveInInfo(
    val contractId: Int,
    val userName: String,
    val rentStart: String,
    val rentEnd: String,
    val hasMoveIn: Boolean = false
)
