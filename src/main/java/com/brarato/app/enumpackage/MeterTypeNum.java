package com.brarato.app.enumpackage;

/**
 * Meter kind of the meter reading pages (电 / 热水 / 冷水 / 煤), passed to the search screen as
 * "meterType"; METER_TYPE_NULL when none.
 */
public enum MeterTypeNum {
    METER_TYPE_NULL,
    METER_TYPE_ELE,
    METER_TYPE_HOT_WATER,
    METER_TYPE_CODE_WATER,
    METER_TYPE_GAS
}
