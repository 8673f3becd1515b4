/*
 * Holds one house or room search hit: its ids, addresses, applicant, fee and status fields. The
 * three-argument constructor sets only houseId, roomId and bizType and leaves everything else at
 * its default.
 */
package com.brarato.service.entity.response

import java.io.Serializable

class SearchHouseResponse : Serializable {
    var id: Long? = null
    var applyName: String? = null
    var buildingId: Int = 0
    var cityId: Long? = null
    var companyId: Long? = null
    var districtId: Long? = null
    var fee: Float? = null
    var flatmateId: String? = null
    var houseId: Int = 0
    var landlordId: Long? = null
    var roomId: Int = 0
    var address1: String? = null
    var addressFull: String? = null
    var applyPhone: String? = null
    var bizType: Int = 0
    var searchType: Int = 0
    var status: Int = 0
    var actionStatusStr: String? = null
    var contractId: Int = 0
    val firstName: String = ""


    constructor(_houseId: Int, _roomId: Int, _bizType: Int) {
        houseId = _houseId
        roomId = _roomId
        bizType = _bizType
    }

    /**
     * The class has no primary constructor, so this no-argument one is declared explicitly. It
     * leaves every field at its default.
     */
    constructor()
}
