package com.brarato.app.enumpackage;

/**
 * Meter kind of the meter reading pages (电 / 热水 / 冷水 / 煤), passed to the search screen as
 * "meterType"; METER_TYPE_NULL when none.
 */
public enum MeterTypeNum {
    METER_TYPE_NULL(0),
    METER_TYPE_ELE(2),
    METER_TYPE_HOT_WATER(4),
    METER_TYPE_CODE_WATER(1),
    METER_TYPE_GAS(3);

    /** The meter type code of the meter reading lists (2 电, 1 冷水, 4 热水, 3 煤; 0 none). */
    private final int typeId;

    MeterTypeNum(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
