/*
 * Keeps a weak reference to the view: attach stores it, obtainView returns it while it is still
 * reachable, and detach clears it.
 */
package com.base.presenter

import com.trello.rxlifecycle2.LifecycleProvider

import java.lang.ref.WeakReference

/**
 * @describe presenter基类
 */
open class BasePresenter<V>(open val provider: LifecycleProvider<*>){

    private var weakRefView: WeakReference<V>? = null

    private fun isAttach(): Boolean {
        return weakRefView!=null&&weakRefView?.get() != null
    }

    fun attach(view: V){
        weakRefView = WeakReference<V>(view)
    }

    open fun detach(){
        if (isAttach()){
            weakRefView?.clear()
            weakRefView = null
        }
    }

    open fun obtainView(): V?{
        // Null before attach, after detach, or once the view is collected.
        return if (isAttach()) weakRefView?.get() else null
    }

}
