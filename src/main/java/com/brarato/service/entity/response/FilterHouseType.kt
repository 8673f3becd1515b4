/*
 * House layout record that holds room counts, orientation, area and vacancy; its text form is only
 * the name field.
 */
package com.brarato.service.entity.response

class FilterHouseType(
        val id: Int,
        val buildingId: Int,
        val name: String,
        val bedRooms: Int,
        val livingRooms: Int,
        val bathRooms: Int,
        val vacantCount: Int,
        val orientation: Int,
        val space: Float,
        val description: String
) {
    override fun toString(): String = name
}
