/*
 * Holds one read-only DeviceState, the same shape as ConnectEvent.
 */
package com.brarato.modules.meter.service

class ElecEvent(val state: DeviceState)
