/*
 * One payment line: a mutable amount with its type name.
 */
package com.brarato.modules.contract_tenant.bean

data class PaymentsItem(
    var amount: Float = 0f,
    val typeName: String = ""

)
