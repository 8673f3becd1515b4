/*
 * Holds one contact's mobile, name and relationship code, and every field has a default, so it can
 * be built with no arguments.
 */
package com.brarato.modules.contract.service.entity.response

data class Contact(
    val contactMobile: String = "",
    val contactName: String = "",
    val contactRelationship: Int = 0
)
