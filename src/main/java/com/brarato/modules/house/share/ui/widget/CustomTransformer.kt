/*
 * Scales ViewPager pages by their distance from center. The position is clamped to the range -1 to
 * 1, and the scale falls linearly from 0.9 at center to 0.8 at either edge.
 */
package com.brarato.modules.house.share.ui.widget

import android.view.View
import androidx.viewpager.widget.ViewPager

class CustomTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val pagePosition: Float = if (position < -1)
            -1F
        else if (position > 1) 1F else position
        // For example, position -0.5 gives 0.8 + 0.5 * 0.1 = 0.85.
        val scaleFactor = MIN_SCALE + pagePosition.let {
            if (it < 0)
                (1 + it) * 0.1F
            else
                (1 - it) * 0.1F
        }
        page.scaleX = scaleFactor
        page.scaleY = scaleFactor
    }

    companion object {
        private const val MIN_SCALE = 0.8f
    }
}
