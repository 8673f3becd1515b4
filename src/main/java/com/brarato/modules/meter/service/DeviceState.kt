/*
 * Three states, ALL, ON and OFF, carried by each state-holding event class.
 */
package com.brarato.modules.meter.service

enum class DeviceState {
    ALL, ON, OFF
}
