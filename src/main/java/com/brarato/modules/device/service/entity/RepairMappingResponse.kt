/*
 * Immutable data class whose generated equals, hashCode and copy use all eleven constructor
 * values; the area, type and item fields are typed Any.
 */
package com.brarato.modules.device.service.entity

data class RepairMappingResponse (
        val id:Int,
        val name:String,
        val repairAreaName:Any,
        val repairAreaId:Any,
        val repairTypeName:Any,
        val repairTypeId:Any,
        val repairItemName:Any,
        val repairItemId:Any,
        val child:List<ChildBeanX>,
        val text:String,
        val value:Int
)
