/*
 * Smooth scroller for RecyclerView that stops once the target item sits flush with the list's top
 * edge.
 */
package com.brarato.utils

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class TopScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START // 滚动到顶部
    }
}
