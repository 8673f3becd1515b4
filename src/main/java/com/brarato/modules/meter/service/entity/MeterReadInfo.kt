package com.brarato.modules.meter.service.entity

/**
 * 读表数据
 * @property meterId 仪表id
 * @property readScale 读表值
 */
class MeterReadInfo(
    val meterId: Int,
    val readScale: Float
)
