/*
 * Holds rent-price form values, filled empty or from a form-value map; it produces no server
 * payload.
 */
package com.brarato.service.entity.response

import com.brarato.form.helper.FormValue

import java.util.HashMap

class RentPrice : FormValue {
    var enable: Boolean = false
    var lowestPrice: Float? = null
    var price: String? = null
    var fee :String? = null
    var months: Int = 0 //租期

    var feeType : Int  = 2
    var cycle  = 13

    constructor()

    /**
     * From the values of the rent-price form (CreateRentPriceForm); a missing key keeps its default.
     */
    constructor(map: Map<String, Any?>) {
        enable = map["enable"] as? Boolean ?: false
        // A non-numeric lowestPrice becomes null rather than failing.
        lowestPrice = (map["lowestPrice"] as? Number)?.toFloat()
        price = map["price"]?.toString()
        fee = map["fee"]?.toString()
        (map["feeType"] as? Number)?.let { feeType = it.toInt() }
        (map["cycle"] as? Number)?.let { cycle = it.toInt() }
    }

    override fun toServer(): HashMap<String , Any>? {
        return null
    }

}
