package com.brarato.modules.promotion

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Finding the views the promotion screens show. */
object PromotionFlow {

    /** The first view under root showing exactly text, or null. */
    fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
