/*
 * Serializable record of one contract's delivery: house, estate, contract, tenant contact, rental
 * dates and delivery and contract status, each status code paired with its display string.
 */
package com.brarato.modules.delivery.bean

import java.io.Serializable

data class MeterSheet(
    val houseId: Int,
    val houseNo: String,
    val roomId: Int,
    val bizType: Int,
    val contractId: Int,
    val estateName: String,
    val addressFull: String,
    val billType: Int,
    val contractNum: String,
    val createTime: Long,

    val deliveryDate: String?,
    val deliveryStatus: Int,
    val deliveryStatusStr: String,
    val deliveryTime: String,
    val firstName: String,
    val mobilePhone: String,
    val rentStart: String,
    val conRentEnd: String,
    val status: Int,
    val statusStr: String
) : Serializable {

    /**
     * True for every deliveryStatus except 2, so any other code counts as delivered.
     */
    fun isDelivered(): Boolean{
        return this.deliveryStatus != 2
    }

}
