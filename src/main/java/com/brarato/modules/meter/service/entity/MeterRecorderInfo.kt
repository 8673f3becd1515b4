/*
 * A mutable data class holding one meter record's fields, plus entered-reading, changed-flag and
 * parameter properties declared in the body, which stay out of equals, hashCode, toString and
 * copy.
 */
package com.brarato.modules.meter.service.entity

/**
 * contractId, currScale and buildingAddressSuffix have defaults, so callers may omit them.
 */
data class MeterRecorderInfo(
    var address1: String,
    var address2: String,
    var addressFull: String,
    var bizType: Int,
    var houseBizType: Int,
    var building: String?,
    var cell: String?,
    var commonType: Int,
    var contractId: Int = 0,
    var costHouseId: Int,
    var costTypeId: Int,
    var currDate: String?,
    var currScale: Float = 0f,
    var deliveryStatus: Int,
    var ename: String,
    var estateId: Int,
    var estateName: String,
    var flamateName: String?,
    var flatmateId: Int,
    var houseId: Int,
    var inteligentFlag: Int,
    var meterId: Int,
    var meterName: String?,
    var prePayment: Int,
    var room: String,
    var roomId: Int,
    var serialNum: String?,
    var type: Int,
    var deviceType: Int,
    var unitPrice: Float,
    val existCurrentMonth: Int,
    val floor: String,
    val existCheck: Boolean?,
    var buildingAddressSuffix:String? = null
) : Cloneable {

    //输入的读数
    var inputScale: Float = 0.0F

    //标识录入度数是否被更改 默认为false
    var isChanged: Boolean = false

    var parameter = 0
    /**
     * Object.clone copies every field shallowly, body properties included, unlike copy();
     * implementing Cloneable keeps the exception from being thrown.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // The result is typed Any, so callers cast it back.
        return super.clone()
    }
}
