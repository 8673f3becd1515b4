/*
 * Bundles one city area and one road area into a single value.
 */
package com.brarato.modules.filtermenu.data.bean

class HouseArea(
    val cityArea: CityArea,
    val roadArea: RoadArea
)
