package com.brarato.ext

import android.animation.ValueAnimator

/** Animates an Int from `from` to `to`, handing each value to update (e.g. a view's height). */
fun animValue(from: Int, to: Int, duration: Long = 200, update: (Int) -> Unit): ValueAnimator =
    ValueAnimator.ofInt(from, to).apply {
        this.duration = duration
        addUpdateListener { update(it.animatedValue as Int) }
        start()
    }
