/*
 * Holds the contract id, flatmate id and two check flags.
 */
package com.brarato.modules.contract_tenant.bean

data class BookingSingResponse(
        val contractId: Int,
        val flatmateId: Int,
        val fmCheck: Int,
        val fmPaperCheckFlag: Int
)
