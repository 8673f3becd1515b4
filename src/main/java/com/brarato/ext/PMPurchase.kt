/*
 * Holds a single permission code whose string value differs from its constant name, unlike the
 * constants in PM.
 */
package com.brarato.ext

object PMPurchase {
    const val COST = "SYSCOSTLOG_M"//全国缴费
}
