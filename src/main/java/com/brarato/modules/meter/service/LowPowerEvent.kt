/*
 * Wraps a single read-only DeviceState as an event payload.
 */
package com.brarato.modules.meter.service

class LowPowerEvent(val state: DeviceState)
