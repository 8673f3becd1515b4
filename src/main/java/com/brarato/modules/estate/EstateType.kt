package com.brarato.modules.estate

/**
 * Constants for a "type" key and its values 0, 1 and 2.
 */
object EstateType {

    const val TYPE = "type"

    const val ALL = 0

    const val APPROVAL = 1

    const val METER = 2
}
