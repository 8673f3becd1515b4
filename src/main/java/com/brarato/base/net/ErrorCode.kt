/*
 * String error codes shared by the network layer.
 */
package com.brarato.base.net

object ErrorCode {
    const val Update = "UPDATE"
    const val ServiceLimit1 = "YE-4117"
    const val ServiceLimit2 = "YE-4116"
}
