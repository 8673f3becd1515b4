package com.brarato.modules.filtermenu.data.bean

/**
 * 金额区间(元)
 */
data class PriceRange(val priceStart: Int, val priceEnd: Int)
