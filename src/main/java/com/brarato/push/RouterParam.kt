/*
 * Holds a bill type and a contract id as two required integers.
 */
package com.brarato.push

data class RouterParam(
        val billType: Int,
        val contractId: Int
)
