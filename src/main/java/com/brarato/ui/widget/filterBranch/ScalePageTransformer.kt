/*
 * Shrinks only the height of each page as it moves off center, from full size at position 0 down
 * to minScale at one page away or more.
 */
package com.brarato.ui.widget.filterBranch

import android.view.View
import androidx.viewpager.widget.ViewPager

class ScalePageTransformer(private val minScale: Float) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val scale =
            when {
                position < -1 -> minScale
                // With minScale 0.8 and position -0.5, scale is 0.8 + 0.2 * 0.5 = 0.9.
                position < 0 -> minScale + (1 - minScale) * (1 + position)
                position < 1 -> minScale + (1 - minScale) * (1 - position)
                else -> minScale
            }
        page.scaleY = scale
    }
}
