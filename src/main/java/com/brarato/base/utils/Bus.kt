/*
 * Routes events through one shared PublishSubject: send pushes any object to current observers,
 * and observe filters the stream by type. register and unregister group each subscriber's
 * Disposables in a CompositeDisposable, so unregister disposes them all together.
 */
package com.brarato.base.utils

import android.util.Log
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object Bus {

    private val TAG = this.javaClass.simpleName
    private val subscriptionsMap: HashMap<Any, CompositeDisposable> by lazy { HashMap<Any, CompositeDisposable>() }

    /**
     * A PublishSubject gives observers only events sent after they subscribe; nothing is replayed.
     */
    val bus = PublishSubject.create<Any>()

    inline fun <reified T> observe(): Observable<T> {
        return bus.ofType(T::class.java)
    }

    fun send(event: Any) {
        bus.onNext(event)
    }

    fun unregister(subscriber: Any) {
        val subscriptions = subscriptionsMap[subscriber]
        if (subscriptions == null) {
            Log.w(TAG, "Trying to unregister subscriber that wasn't registered")
            return
        }
        // clear disposes every held subscription, stopping delivery before the entry is dropped.
        subscriptions.clear()
        subscriptionsMap.remove(subscriber)
    }

    internal fun register(subscriber: Any, subscription: Disposable) {
        var subscriptions = subscriptionsMap[subscriber]
        if (subscriptions == null) {
            subscriptions = CompositeDisposable()
        }
        subscriptions.add(subscription)
        subscriptionsMap[subscriber] = subscriptions
    }
}
