/*
 * Immutable app settings: a mall URL plus flags and lists naming what to hide.
 */
package com.brarato.modules.login.bean

data class APP(
    val hardwareMallURL: String,
    val hiddenActivityBanner: Boolean,
    val hiddenMenuList: List<String>,
    val hiddenTaskList: List<String>,
    val hiddenWecomGroup: Boolean,
    val hiddenPurchaseServiceEntry: Boolean
)
