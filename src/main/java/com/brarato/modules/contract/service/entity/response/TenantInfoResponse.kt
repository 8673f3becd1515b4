/*
 * Holds a tenant's personal, contact, identity-document and signing details in an immutable data
 * class, with coded values such as country, gender and idNumType kept as Ints.
 */
package com.brarato.modules.contract.service.entity.response

import com.brarato.modules.contract_tenant.bean.FmSign

/**
 * Only fmSignList, contact, certifsImages and certificateCode lack defaults, so every construction
 * must pass them; the three lists accept null.
 */
data class TenantInfoResponse(
	val birthday: String = "",
	val country: Int = 0,
	val occupation: Int = 0,
	val gender: Int = 0,
	val fmSignList: List<FmSign>?,

	val flatmateId: Int = 0,
	val firstName: String = "",
	val photoUrl: String = "",
	val contactPersonName: String = "",
	val lesseeType: Int = 0,
	val mobilePhone: String = "",
	val contact: List<ContactItem>?,
	val contractId: Int = 0,
	val idNumType: Int = 0,
	val checkInType: Int = 0,
	val company: String = "",
	val certifsImages: List<CertifsImagesItem>?,
	val telephoneCode: String = "",
	val idNum: String = "",
	val email: String = "",
	val certificateCode: Int,
	val origin: Int = 0
)
