package com.brarato.ui.widget

/**
 * Told the position chosen in a radio row, -1 when the choice was cleared.
 */
interface RadioSelectCallBack {
    fun onSelected(position: Int)
}
