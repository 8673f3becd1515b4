/*
 * Kotlin extensions that subscribe an Observable on the IO scheduler and deliver results on the
 * Android main thread through a NetObserver. Every enqueue overload funnels into the four-argument
 * one, which defaults to showing the loading dialog and to no onError callback. transformer shows
 * the dialog on subscribe and dismisses it in doFinally. When a LifecycleProvider is given, it
 * also binds the stream so the stream ends with that lifecycle.
 */
@file:JvmName("NetObserverKt")

package com.brarato.net.callback

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.context.CTX
import com.brarato.base.widget.dialog.Loading

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.enqueue(
    lifecycleProvider: LifecycleProvider<*>?,
    onNext: (T) -> Unit,
) {
    enqueue(lifecycleProvider, true, onNext, null)
}

fun <T> Observable<T>.enqueue(
    lifecycleProvider: LifecycleProvider<*>?,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit,
) {
    enqueue(lifecycleProvider, true, onNext, onError)
}

fun <T> Observable<T>.enqueue(
    lifecycleProvider: LifecycleProvider<*>?,
    isLoadingShow: Boolean,
    onNext: (T) -> Unit,
) {
    enqueue(lifecycleProvider, isLoadingShow, onNext, null)
}

fun <T> Observable<T>.enqueue(
    lifecycleProvider: LifecycleProvider<*>?,
    isLoadingShow: Boolean,
    onNext: (T) -> Unit,
    onError: ((Throwable) -> Unit)?,
) {
    transformer(lifecycleProvider, isLoadingShow)
        .subscribe(NetObserver.newInstance(
            { t ->
                onNext.invoke(t)
            },
            { e ->
                onError?.invoke(e)
            }
        ))
}

private fun <T> Observable<T>.transformer(
    lifecycleProvider: LifecycleProvider<*>?,
    isLoadingShow: Boolean = true,
): Observable<T> {
    // Built once per call from CTX.stackTop(). It is null when the dialog is off, so both dialog
    // callbacks below then do nothing.
    val loading = if (isLoadingShow) Loading(CTX.stackTop()) else null

    var observable = subscribeOn(Schedulers.io())
        .doOnSubscribe { disposable ->
            if (isLoadingShow) {
                loading?.run {
                    if (!isShowing) {
                        show()
                    }
                }
            }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally {
            loading?.run {
                if (isShowing) {
                    dismiss()
                }
            }
        }

    // Composed last, so disposal driven by the lifecycle also runs the doFinally above and
    // dismisses the dialog.
    lifecycleProvider?.run { observable = observable.compose(bindToLifecycle()) }
    return observable
}
