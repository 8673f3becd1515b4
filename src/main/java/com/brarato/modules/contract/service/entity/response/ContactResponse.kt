/*
 * Carries one contact's mobile, name and relationship as nullable strings, unlike Contact where
 * the relationship is an Int, and implements java.io.Serializable.
 */
package com.brarato.modules.contract.service.entity.response

import java.io.Serializable

data class ContactResponse(
    val contactMobile1: String?,
    val contactName1: String?,
    val contactRelationship1: String?) : Serializable
