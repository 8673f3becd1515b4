package com.brarato.ext

import android.animation.ObjectAnimator
import android.view.View

/**
 * Turns the view once, from [from] to [to] degrees (e.g. a refresh button when tapped).
 */
fun View.rotate(from: Float, to: Float): ObjectAnimator {
    val animator = ObjectAnimator.ofFloat(this, "rotation", from, to)
    animator.start()
    return animator
}
