/*
 * Mutable rent-pricing record tied to house, building and room ids, with defaults of zero or null
 * wherever a value is left unset.
 */
package com.brarato.service.entity.response

class RentPriceResponse {
    var id: Int = 0
    var companyId: Int = 0
    var bizType: Int = 0
    var houseId: Int = 0
    var createUserId: Int = 0
    var lastUpdateUserId: Int = 0
    var createTime: Long = 0
    var updateTime: Long = 0
    var status: Int = 0
    var minRent: Int = 0
    var maxRent: Int = 0
    /**
     * The call 0 .toFloat() gives 0.0f, the same as writing 0f.
     */
    var deposit: Float =0 .toFloat()
    var advance: Int = 0
    var depositType: Int = 0
    var advanceType: Int = 0
    var whole: Int = 0
    var buildingId: Int = 0
    var roomId: Int = 0
    /**
     * These period fields are nullable strings and stay null when unset.
     */
    var monthRe: String? = null
    var halfYearRe: String? = null
    var shortRent: String? = null
    var yearRe: String? = null
    var quarterRe: String? = null
    var shortUp: Int = 0

    var monthTRe: String? = null
}
