/*
 * typeId runs from 1 to 4 in declaration order, while ordinals start at 0.
 */
package com.brarato.enumpackage

/**
 * 智能设备类型，typeId 为后台设备分类 id（inteligent/device-type）
 */
enum class DeviceTypeEnum(val typeId: Int) {
    DEVICE_TYPE_LOCK(1),
    DEVICE_TYPE_ELECTRIC(2),
    DEVICE_TYPE_WATER(3),
    DEVICE_TYPE_HOT_WATER(4)
}
