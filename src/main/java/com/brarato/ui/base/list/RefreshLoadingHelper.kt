/*
 * Remembers one list position and asks the delegate to re-request that item on the next ON_RESUME.
 * It observes only when the delegate is itself a LifecycleOwner; otherwise setPosition has no
 * effect. The position resets to -1 after firing, so each click causes at most one re-request.
 */
package com.brarato.ui.base.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class RefreshLoadingHelper(private val delegate: RefreshLoadingDelegate) : LifecycleEventObserver {
    private var mLifecycleOwner: LifecycleOwner? = null
    private var mPosition = -1

    init {
        if (delegate is LifecycleOwner) {
            mLifecycleOwner = delegate
            (delegate as LifecycleOwner).lifecycle.addObserver(this)
        }
    }

    fun setPosition(position: Int) {
        mPosition = position
    }

    private fun onResume() {
        if (mPosition != -1) {
            // Pages are 1-based with a size of 1, so position 4 becomes page 5.
            delegate.againRequestItem(mPosition, mPosition + 1, 1)
            mPosition = -1
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onResume()
        }
    }

    interface RefreshLoadingDelegate {
        fun againRequestItem(position: Int, pageNum: Int, pageSize: Int)
    }
}
