/*
 * Pairs an integer data type code with its value, which is kept as a String.
 */
package com.brarato.service.entity.response

class OutputValue(
    val dataType: Int,
    val dataValue: String
)
