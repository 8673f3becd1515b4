/*
 * Describes a room item for serialization. Four constructor fields accept either of two JSON keys,
 * so payloads using way/status, tname/typeName, sname/subTypeName or iname/itemName all fill the
 * same properties.
 */
package com.brarato.modules.contract_tenant.bean

import com.google.gson.annotations.SerializedName
import com.brarato.image.ServerImage
import java.io.Serializable

class RoomItem(
    val id: Int,
    val csaId: Int,
    @SerializedName(value = "way", alternate = ["status"])
    val way: Int,
    val commonArea: Int,
    val typeId: Int,
    val subTypeId: Int,
    val itemId: Int,
    @SerializedName(value = "tname", alternate = ["typeName"])
    val tname: String,
    @SerializedName(value = "sname", alternate = ["subTypeName"])
    val sname: String,
    @SerializedName(value = "iname", alternate = ["itemName"])
    var iname: String
) : Serializable {
    /**
     * These mutable extras sit outside the constructor. Among the constructor values, only iname
     * can be reassigned.
     */
    var brand: String? = null
    var count: Int = 0
    var images: List<ServerImage>? = null
    var remark: String? = null
    var price: Float? = null
}
