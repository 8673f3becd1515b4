/*
 * Holds two house items side by side; the second may be null.
 */
package com.brarato.modules.house.service.entity.response

data class DoubleHouse(
    var item1: HouseItemRep,
    var item2: HouseItemRep?
)
