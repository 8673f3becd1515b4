/*
 * Holds one flatmate's details as a data class, where every scalar field defaults to an empty
 * string or zero.
 */
package com.brarato.modules.contract.service.entity.response

/**
 * The three list fields have no default and may be null, so constructors must pass them and
 * readers must handle null.
 */
data class EditFlatmate(
    val birthday: String = "",
    val country: Int = 0,
    val occupation: Int = 0,
    val gender: Int = 0,
    val fmSignList: List<FmSignListItem>?,
    val flatmateId: Int = 0,
    val firstName: String = "",
    val photoUrl: String = "",
    val lesseeType: Int = 0,
    val mobilePhone: String = "",
    val contact: List<Contact>?,
    val contractId: Int = 0,
    val idNumType: Int = 0,
    val checkInType: Int = 0,
    val company: String = "",
    val certifsImages: List<CertifsImagesItem>?,
    val telephoneCode: String = "",
    val idNum: String = "",
    val email: String = ""
)
