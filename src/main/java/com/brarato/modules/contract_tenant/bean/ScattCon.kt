/*
 * Serializable range from one string to another, with nullable, mutable price and amount.
 */
package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

data class ScattCon(
    var price:Float?,
    val scattMergeType:Int?,
    val scattType:Int,
    val from:String,
    val to:String,
    var amount:Float?
):Serializable {

}
