/*
 * Immutable CRM settings: a default user id and a password-login flag.
 */
package com.brarato.modules.login.bean

data class CRM(
    val crmDefaultUserId: Int,
    val pwdLoginCrm: Boolean
)
