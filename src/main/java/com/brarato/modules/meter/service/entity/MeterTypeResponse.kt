/*
 * Immutable data class for one meter type whose equals, hashCode and copy cover all 24 constructor
 * properties, none of which has a default.
 */
package com.brarato.modules.meter.service.entity

data class MeterTypeResponse(
    val id:Int,
    val name:String,
    val status:Int,
    val typeName:String,
    val type:Int,
    val unit:String,
    val feeTypeId:Int,
    val highestStartTime:Any,
    val highestEndTime:Any,
    val peakStartTime:Any,
    val peakEndTime:Any,
    val normalStartTime:Any,
    val normalEndTime:Any,
    val lowestStartTime:Any,
    val lowestEndTime:Any,
    val cycleMonth:Int,
    val cycleDay:Any,
    val companyId:Int,
    val createUserId:Int,
    val updateUserId:Any,
    val description:Any,
    val createTime:Long,
    val updateTime:Long,
    val unitPrice:Float)
