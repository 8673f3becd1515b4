/*
 * Carries one read-only DeviceState, built the same way as WaterEvent.
 */
package com.brarato.modules.meter.service

class WaterHotEvent(val state: DeviceState)
