/*
 * Pairs a label with an untyped multi field and an OutputValue that holds the data.
 */
package com.brarato.service.entity.response

class Output(
    val outputLabel: String,
    val outputMulti: Any,
    val outputValue: OutputValue
)
