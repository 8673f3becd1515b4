/*
 * Immutable serializable value holding an enable flag and an end count.
 */
package com.brarato.modules.house.detail.bean

import java.io.Serializable

data class RentStartSetup(
    val enable: Boolean,
    val endCount: Int
) : Serializable
