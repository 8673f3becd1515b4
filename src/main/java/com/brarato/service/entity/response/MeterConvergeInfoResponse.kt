/*
 * Immutable response record that puts a meter's location (estate, house, building, cell, room,
 * full address), identifiers, price and status codes, and the flatmate's name, phone and balance
 * into one flat object.
 */
package com.brarato.service.entity.response

/**
 * Three status codes (onoffline, prePayment, tripState) each have an Int field and a String field
 * with the same name plus Str; flatmateBalance defaults to 0 when omitted, meterValueId may be
 * null, and serialNum accepts any type.
 */
data class MeterConvergeInfoResponse(
    val buildingId: Int,
    val estateName: String,
    val houseNo: String,
    val building: String,
    val cell: String,
    val room: String,
    val serialNum: Any,
    val sequenceId: String,
    val uuid: String,
    val commonType: Int,
    val meterScale: Double,
    val price: Double,
    val prePayment: Int,
    val onoffline: Int,
    val tripState: Int,
    val flatmateName: String,
    val flatmatePhone: String,
    val flatmateBalance: Float = 0F,
    val onofflineStr: String,
    val prePaymentStr: String,
    val tripStateStr: String,
    val addressFull: String,
    val meterValueId: Long?,
    val houseId: Int,
    val roomId: Int,
    val bizType: Int,
)
