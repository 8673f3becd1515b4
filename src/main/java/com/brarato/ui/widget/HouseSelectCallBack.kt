package com.brarato.ui.widget

/**
 * Told the choices of the two groups of HouseRadioGroupHorList, each -1 when its group is empty.
 */
abstract class HouseSelectCallBack {
    abstract fun onSelected(currentIndex1: Int, currentIndex2: Int)
}
