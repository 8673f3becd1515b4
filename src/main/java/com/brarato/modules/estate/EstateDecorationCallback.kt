/*
 * Maps an adapter position to its group id and to the header label shown for that group.
 */
package com.brarato.modules.estate

interface EstateDecorationCallback {
    fun getGroupId(position: Int): Int?
    fun getGroupFirstLine(position: Int): String?
}
