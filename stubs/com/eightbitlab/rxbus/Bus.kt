// Small replacement for RxBus by eightbitlab (not served on Maven Central): only what this app calls.
package com.eightbitlab.rxbus

import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import rx.subjects.Subject
import rx.subscriptions.CompositeSubscription

/** An event bus on an RxJava 1 subject; subscriptions are kept per owner until unregister. */
object Bus {

    @JvmStatic
    val bus: Subject<Any, Any> = SerializedSubject(PublishSubject.create<Any>())

    private val subscriptions = HashMap<Any, CompositeSubscription>()

    @JvmStatic
    fun send(event: Any) {
        bus.onNext(event)
    }

    inline fun <reified T : Any> observe(): Observable<T> = bus.ofType(T::class.java)

    /** Unsubscribes everything registered for the owner. */
    @JvmStatic
    fun unregister(lifecycle: Any) {
        val subscription = synchronized(subscriptions) { subscriptions.remove(lifecycle) }
        subscription?.unsubscribe()
    }

    internal fun register(lifecycle: Any, subscription: Subscription) {
        synchronized(subscriptions) {
            subscriptions.getOrPut(lifecycle) { CompositeSubscription() }
        }.add(subscription)
    }
}

/** Keeps the subscription until Bus.unregister(lifecycle). */
fun Subscription.registerInBus(lifecycle: Any) {
    Bus.register(lifecycle, this)
}
