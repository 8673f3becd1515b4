/*
 * Holds one refund entry and builds its Server payload.
 */
package com.brarato.service.entity.response

import com.brarato.service.entity.litepal.IdentifiableModel

class Refund(var type:IdentifiableModel?,var amount: Float?, var hasPay:Int?){

    var typeId : Int? = null
    data class Server(val typeId: Int?, val amount: Float?, val hasPay: Int?)

    private fun isValid(): Boolean = type != null && hasPay != null && amount != null

    /**
     * Returns null unless all three fields are set; typeId comes from type.getID(), not from the
     * typeId field.
     */
    fun server(): Server? =
        if (isValid()){
            Server(
                typeId = type!!.getID(),
                amount= amount,
                hasPay = hasPay)
        }else null
}
