/*
 * Keeps its view only through a WeakReference set by attach, so obtainView returns null once the
 * view is detached or garbage collected, and callers must null-check it.
 */
package com.brarato.base.mvp

import com.trello.rxlifecycle3.LifecycleProvider
import java.lang.ref.WeakReference

open class BasePresenter<V>(var provider: LifecycleProvider<*>) {

    private var viewRef: WeakReference<V>? = null

    private val isAttach: Boolean
        get() = viewRef?.get() != null

    fun attach(v: V) {
        viewRef = WeakReference(v)
    }

    open fun detach() {
        if (isAttach) {
            viewRef?.clear()
            viewRef = null
        }
    }

    open fun obtainView(): V? {
        return if (isAttach && viewRef != null) viewRef?.get() else null
    }
}
