/*
 * Bundles one APP, one CRM and one PC value together.
 */
package com.brarato.modules.login.bean

data class Content(
    val APP: APP,
    val CRM: CRM,
    val PC: PC
)
