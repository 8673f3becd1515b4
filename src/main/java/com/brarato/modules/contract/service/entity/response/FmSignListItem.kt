/*
 * Carries a flatmate's identity and contact details as one serializable list entry.
 */
package com.brarato.modules.contract.service.entity.response

import java.io.Serializable

/**
 * Every field has a default, so a no-argument instance holds zeros and empty strings.
 */
data class FmSignListItem(
    val country: Int = 0,
    val firstName: String = "",
    val occupation: Int = 0,
    val gender: Int = 0,
    val mobilePhone: String = "",
    val guId: String = "",
    val idNumType: Int = 0,
    val telephoneCode: String = "",
    val idNum: String = "",
    val disableFl: Int = 0
) : Serializable
