/*
 * Adapts optional success and failure callbacks to an RxJava Observer for network requests. It
 * keeps the Disposable from onSubscribe and disposes it after onError or onComplete. Every stream
 * error goes to the caller's callback first, then to NetErrorHandler.
 */
package com.brarato.base.net.callback

import com.brarato.base.net.NetErrorHandler
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * @description 网络请求监听管理
 */
internal class NetObserver<T> private constructor(private val onNext: ((T) -> Unit)? = null,
                                                  private val onError: ((Throwable) -> Unit)? = null) :
    Observer<T> {

    companion object {
        fun <T> newInstance(onNext: ((T) -> Unit)? = null,
                            onError: ((Throwable) -> Unit)? = null): NetObserver<T> {
            return NetObserver(onNext, onError)
        }
    }

    private var disposable: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        this.disposable = d
    }

    override fun onNext(t: T) {
        try {
            this.onNext?.invoke(t)
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception from the success callback is routed only to the caller's error
            // callback. It does not reach NetErrorHandler, and the subscription is not disposed.
            this.onError?.invoke(e)
        }
    }

    override fun onError(e: Throwable) {
        // An exception thrown by the caller's callback is printed and swallowed, so global
        // handling and disposal still run.
        try {
            this.onError?.invoke(e)
        } catch (e: Exception) {
            e.printStackTrace()
        }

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
        disposable?.also {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
}
