/*
 * Adapts a pair of optional callbacks to an RxJava Observer for network calls. Each item goes to
 * the onNext callback, and any exception that callback throws is printed and passed to the onError
 * callback. A stream error calls the onError callback, then NetErrorHandler, then disposes the
 * Disposable kept from onSubscribe. Completion also disposes it.
 */
package com.brarato.net.callback

import com.brarato.net.NetErrorHandler

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class NetObserver<T> private constructor(
    private val onNext: ((T) -> Unit)?,
    private val onError: ((Throwable) -> Unit)?
) : Observer<T> {

    companion object {
        fun <T> newInstance(
            onNext: ((T) -> Unit)? = null,
            onError: ((Throwable) -> Unit)? = null
        ): NetObserver<T> {
            return NetObserver(onNext, onError)
        }
    }

    private var disposable: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onNext(t: T) {
        try {
            onNext?.invoke(t)
        } catch (e: Exception) {
            e.printStackTrace()
            onError?.invoke(e)
        }
    }

    override fun onError(e: Throwable) {
        try {
            onError?.invoke(e)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even when the callback throws, because that exception is caught above.
        dealError(e)
        dispose()
    }

    private fun dealError(e: Throwable) {
        NetErrorHandler.handleError(e)
    }

    override fun onComplete() {
        dispose()
    }

    private fun dispose() {
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
    }

}
