package com.brarato.modules.contract.service.entity.response

/**
 * 联系人 model
 */
data class ContactItem(
    val contactMobile1: String = "",
    val contactName1: String = "",
    val contactRelationship1: Int = 0
)
