/*
 * Holds one emergency contact as a mutable, serializable value.
 */
package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

data class Emergency(
    var contactMobile1: String?,
    var contactName1: String?,
    var relationship: String?,
    var contactRelationship1: Int
) : Serializable {

    /**
     * Two contacts are equal when contactMobile1 matches, two nulls included, whatever their names
     * or relationships; hashCode hashes the same field, with 0 for null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Emergency

        if (contactMobile1 != other.contactMobile1) return false

        return true
    }

    override fun hashCode(): Int {
        return contactMobile1?.hashCode() ?: 0
    }
}
