/*
 * Receives keypad taps with the cell value and a delete-cell flag.
 */
package com.brarato.lockScreen.adapter

interface KeyItemClickListener {
    fun onItemClick(num: Int, isDelete: Boolean)
}
