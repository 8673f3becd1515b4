/*
 * Holds one ContractMeterSheet under the contractDetailResModel field name.
 */
package com.brarato.modules.delivery.bean

data class ContractDelivery(
    val contractDetailResModel: ContractMeterSheet,
)
