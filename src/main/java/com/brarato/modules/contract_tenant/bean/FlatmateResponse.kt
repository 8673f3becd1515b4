/*
 * Holds one flatmate record as an immutable bundle of nullable identity, contact, bank and photo
 * fields, so any field may be absent.
 */
package com.brarato.modules.contract_tenant.bean

/**
 * Every property is nullable with no default, so callers must pass each one and null-check before
 * use; only realNameFlag is a var and can change after construction, which also changes equals and
 * hashCode.
 */
data class FlatmateResponse(
    val bankId: Int?,
    val bankNo: String?,
    val bankSub: String?,
    val birthday: String?,
    val checkInId: Int?,
    val company: String?,
    val constellation: Int?,
    val contact: String?,
    val contactPersonName: String?,
    val country: Int?,
    val email: String?,
    val firstName: String?,
    val flatmateId: Int?,
    val gender: Int?,
    val hobby: String?,
    val idNum: String?,
    val idNumAddress: String?,
    val idNumType: Int?,
    val lesseeType: Int?,
    val mobilePhone: String?,
    val occupation: Int?,
    val origin: Int?,
    val originStr: String?,
    val payee: String?,
    val photoUrl: String?,
    val photoUrlFull: String?,
    val sign: Int?,
    val status: Int?,
    val statusStr: String?,
    val telephoneCode: String?,
    val truth: Int?,
    val authBinding: Int?,
    var realNameFlag: Int?,
    val userId: Int?
)
