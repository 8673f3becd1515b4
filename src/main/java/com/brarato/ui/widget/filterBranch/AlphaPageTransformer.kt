/*
 * Fades pages by their distance from the center, from alpha 1 at position 0 down to minAlpha at
 * ±1, and holds minAlpha beyond that.
 */
package com.brarato.ui.widget.filterBranch

import android.view.View
import androidx.viewpager.widget.ViewPager

class AlphaPageTransformer(private val minAlpha: Float) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.alpha = when {
            position < -1 -> minAlpha
            // With minAlpha 0.4 and position -0.5, alpha is 0.4 + 0.6 × 0.5 = 0.7.
            position >= -1 && position < 0 -> minAlpha + (1 - minAlpha) * (1 + position)
            position >= 0 && position < 1 -> minAlpha + (1 - minAlpha) * (1 - position)
            else -> minAlpha
        }
    }
}
