/*
 * Pairs a cleaning type code with its display name, as returned by cleanMapping.
 */
package com.brarato.modules.device.service.entity

data class CleanMappingResponse(
    val type: Int,
    val typeName: String
)
