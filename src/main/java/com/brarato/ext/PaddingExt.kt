/*
 * Extension helpers that each replace one padding side of a view, converting the given value
 * through dp and keeping the other three sides unchanged.
 */
package com.brarato.ext

import android.view.View
import com.brarato.base.utils.ext.dp

fun View.setPaddingLeft(dp: Int) {
    setPadding(dp.dp, paddingTop, paddingRight, paddingBottom)
}

fun View.setPaddingRight(dp: Int) {
    setPadding(paddingLeft, paddingTop, dp.dp, paddingBottom)
}

fun View.setPaddingTop(dp: Int) {
    setPadding(paddingLeft, dp.dp, paddingRight, paddingBottom)
}

fun View.setPaddingBottom(dp: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, dp.dp)
}
