/*
 * Bundles one contract record and one flatmate record into a single immutable value, each as a
 * nested data class that is compared field by field. Both nested records carry houseId, roomId and
 * bizType.
 */
package com.brarato.modules.contract_tenant.bean

data class ContractResponse(val contractResModel: ContractRes, val flatmateResModel: FlatmateRes) {

    data class ContractRes(
        val contractId: Int,

        val houseId: Int,

        val roomId: Int,

        val estateId: Int,

        val bizType: Int,

        val rentStart: String,

        val rentEnd: String,

        val conRentEnd: String,

        val price: Float,

        val rentType: Int,

        val paymentCycle: Int,

        val sginTime: String,

        val receType: Int,

        val paidType: Int,

        val paid: Float,

        val cycleType: Int,

        val fmCheck: Int,

        val fmPaperCheckFlag: Int
    )

    /**
     * Only photoUrl, mobilePhone, birthday, company and newRecordKey may be null, and they default
     * to null when omitted; every other field must be supplied.
     */
    data class FlatmateRes(
        val flatmateId: Int,

        val houseId: Int,

        val roomId: Int,

        val bizType: Int,

        val firstName: String,

        val photoUrl: String? = null,

        val mobilePhone: String? = null,

        val birthday: String? = null,

        val company: String? = null,

        val occupation: Int,

        val gender: Int,

        val country: Int,

        val newRecordKey: String? = null
    )


}
