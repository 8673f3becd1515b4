/*
 * Receives both filter codes after every chip tap.
 */
package com.brarato.modules.meter.ui.widget

interface MeterSelectCallBack {
    fun onSelected(existCurrentMonth: Int,  deliveryStatus: Int)
}
