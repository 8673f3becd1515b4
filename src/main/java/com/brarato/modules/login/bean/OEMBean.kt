/*
 * Holds one site's branding and identity values as non-null strings and an integer id, plus a
 * nested Content value.
 */
package com.brarato.modules.login.bean

data class OEMBean(
    val brandLogo: String,
    val content: Content,
    val favicon: String,
    val fullAddr: String,
    val fullName: String,
    val id: Int,
    val platformCode: String,
    val shortName: String,
    val siteName: String,
    val webDomain: String,
    val webIcp: String
)
