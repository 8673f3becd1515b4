package com.brarato.modules.meter.service.entity

/**
 * 所有类型集合数量
 */
class DeviceTypeCountResponse (
    var id:Int,
    var name:String,
    var totalNum: Int,
    var onLineNum: Int,
    var offLineNum: Int,
    var lowPowerNum: Int
)
