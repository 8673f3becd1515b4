/*
 * Response data for a payment still owed: amount, day count and flag.
 */
package com.brarato.modules.house.service.entity.response

class OweInfo (
    val paymentId: Int,
    val oweAmount: Double,
    val oweDay: Int,
    val hasOwe: Boolean = false,
)
