/*
 * Carries one read-only DeviceState, built the same way as ElecEvent.
 */
package com.brarato.modules.meter.service

class WaterEvent(val state: DeviceState)
