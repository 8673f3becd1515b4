/*
 * Groups five string constants, each a distinct key beginning with SETTING_.
 */
package com.brarato.ext

object PMSetting {
    const val SIGN = "SETTING_SIGN"
    const val EMP = "SETTING_EMP"
    const val USE = "SETTING_USE"
    const val PER = "SETTING_PER"
    const val ENT = "SETTING_ENT"
}
