/*
 * Generic presenter base that keeps the view only as a WeakReference, so a collected view makes
 * obtainView return null.
 */
package com.brarato.service.present.base

import com.trello.rxlifecycle2.LifecycleProvider

import java.lang.ref.WeakReference

open class BasePresenter<V>(open val provider: LifecycleProvider<*>) {

    private var weakRefView: WeakReference<V>? = null

    /**
     * True only when attach has been called and the view has not been garbage collected.
     */
    private val isAttach: Boolean
        get() = weakRefView != null && weakRefView!!.get() != null

    fun attach(view: V) {
        // Calling attach again replaces the earlier reference without clearing it.
        weakRefView = WeakReference(view)
    }

    open fun detach() {
        if (isAttach) {
            weakRefView!!.clear()
            weakRefView = null
        }
    }

    fun obtainView(): V? {
        return if (isAttach) {
            weakRefView!!.get()
        } else null
    }
}
