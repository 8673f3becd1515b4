/*
 * Smooth scroller that ends with the target item aligned to the top of a vertical list.
 */
package com.brarato.modules.house.detail.helper

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 平滑滚动，目标项对齐到顶部
 *
 */
class TopScroller(context: Context) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference() = SNAP_TO_START

}
