/*
 * Lets a Disposable be filed under its subscriber in Bus for later unregister.
 */
package com.brarato.base.utils

import io.reactivex.disposables.Disposable

fun Disposable.registerInBus(subscriber: Any) {
    Bus.register(subscriber, this)
}
