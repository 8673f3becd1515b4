/*
 * Turns any receiver into text with DecimalFormat: two decimals with or without thousands
 * grouping, up to four trailing-trimmed decimals, or a grouped whole number; a non-number receiver
 * makes format throw.
 */
package com.brarato.ext

import java.text.DecimalFormat

/**
 * 添加二位小数，添加千位符
 **/

fun Any.formatNum(): String {
    val df = DecimalFormat(",##0.00")
    return df.format(this)
}

fun Any.formatAllNum(): String {
    val df = DecimalFormat("#######0.00")
    return df.format(this)
}

fun Any.formatSpaceNum(): String {
    val df = DecimalFormat("0.####")
    return df.format(this)
}

fun Any.formatInt(): String {
    val df = DecimalFormat(",###")
    return df.format(this)
}
