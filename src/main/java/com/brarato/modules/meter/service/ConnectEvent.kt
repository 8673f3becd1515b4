/*
 * Wraps one read-only DeviceState value as an event payload.
 */
package com.brarato.modules.meter.service

class ConnectEvent(val state: DeviceState)
