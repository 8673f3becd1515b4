/*
 * Serializable bean that carries one tenant contract's fields for Gson to read and write. Several
 * list fields accept alternate JSON keys, and most fields start with defaults so a new instance is
 * ready to fill in.
 */
package com.brarato.modules.contract_tenant.bean

import com.google.gson.annotations.SerializedName
import com.brarato.ext.format
import com.brarato.image.ServerImage
import java.io.Serializable
import java.util.Date

class ContractInfo : Serializable {
    /**
     * Set when the object is built to the current date as yyyy-MM-dd, so each new instance gets
     * the day it was created.
     */
    var actSginTime: String = Date().format("yyyy-MM-dd")
    var addTerms: String? = null
    var addressFull: String? = null
    var advance = 0
    var advanceType = 0
    var billType = 0
    var bizType = 0
    var bookingId: Int? = null
    var buildingId = 0
    var channelType = 0
    var conRentEnd: String? = null
    var conTemplateType = 1
    var conType: Int? = null
    var contractImages: List<ServerImage>? = null
    var contractNum: String? = null
    var contractTemplateId: Int? = null
    var contractType = 1
    var deliveryDate: String? = null

    /**
     * Gson reads either depositCon or depositFee but always writes depositCon; if both keys
     * appear, the last one parsed wins.
     */
    @SerializedName(value = "depositCon", alternate = ["depositFee"])
    var depositCon: ArrayList<DepositCon>? = null
    var deposit = 0f
    var depositType = 0
    var estateId = 0

    @SerializedName(value = "feeCon", alternate = ["addFee"])
    var feeCon: ArrayList<FeeCon>? = null
    var houseId = 0
    var id: Int? = null

    /**
     * Accepts livingCost, livingCosts or meter on input; output always uses livingCost.
     */
    @SerializedName(value = "livingCost", alternate = ["livingCosts", "meter"])
    var livingCost: List<Meter>? = null
    var loseType = 0
    var loseTypeStr: String? = null
    var mobilePhone: String? = null
    var paidType = 0
    var parentId = 0
    var payCycle = 0
    var paymentCycle = 0
    /**
     * Nullable, yet it starts at 0f rather than null.
     */
    var paid: Float? = 0f
    var price = 0f
    var proofImages: List<ServerImage>? = null
    var receType = 0
    var remark: String? = null
    var rentContainFee: ArrayList<Int>? = null
    var rentStart: String? = null
    var rentType = 1
    var reserveTime: String? = null
    var roomId = 0
    var roomItems: List<RoomItem>? = null
    var roomItemsModelId = 0
    var scattCon: ArrayList<ScattCon>? = null
    var scattType = 0
    var sendMsg = 1
    var sginTime: String? = null
    var sginUserId = 0
    var tagId = 1
    var type = 0

    /**
     * The annotation names the same key as the field, so JSON uses yearSubCon, while yearSubs
     * below maps to its own key.
     */
    @SerializedName("yearSubCon")
    var yearSubCon: List<Staged>? = null
    var yearSubs: List<Staged>? = null
    var deliverNow = true

}
