package com.brarato.ext

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.base.utils.ext.getDp

/**
 * Adds a 10dp band of the page background between two blocks of a detail page.
 */
fun LinearLayout.addBorderView10(context: Context) {
    val view = View(context)
    view.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
    addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDp(10)))
}
