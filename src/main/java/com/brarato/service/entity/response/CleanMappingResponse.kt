/*
 * Pairs a numeric type code with its display name.
 */
package com.brarato.service.entity.response

data class CleanMappingResponse(
    val type: Int,
    val typeName: String,
)
