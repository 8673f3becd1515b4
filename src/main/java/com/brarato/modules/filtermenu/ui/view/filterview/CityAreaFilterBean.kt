/*
 * Immutable value of the city and building filter, with its tab label.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

data class CityAreaFilterBean(
    val cityId: Int,
    val areaId: Int,
    val tabName: String
)
