/*
 * Holds a response whose only field is an integer data value.
 */
package com.brarato.modules.house.ui.activity

data class CheckChangeHouseResponse(
    val data: Int
)
