/*
 * Provides enqueue overloads that subscribe an Observable for a network request. The shorter forms
 * default the loading flag to true and the error callback to null, then all call the four-argument
 * form. That form runs the transformer and then subscribes a NetObserver. The transformer does the
 * following: moves the work to the IO scheduler; delivers results on the main thread; shows a
 * loading dialog over the topmost tracked activity; and binds to a lifecycle when a provider is
 * given.
 */
package com.brarato.base.net.callback

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.context.LifeCycle
import com.brarato.base.widget.dialog.Loading
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description 网络请求订阅处理
 */
internal fun <T> Observable<T>.enqueue(lifecycleProvider: LifecycleProvider<*>?
                                       , onNext: (T) -> Unit) {
    enqueue(lifecycleProvider, true, onNext, null)
}

internal fun <T> Observable<T>.enqueue(lifecycleProvider: LifecycleProvider<*>?
                                       , onNext: (T) -> Unit
                                       , onError: (Throwable) -> Unit) {
    enqueue(lifecycleProvider, true, onNext, onError)
}

internal fun <T> Observable<T>.enqueue(lifecycleProvider: LifecycleProvider<*>?
                                       , isLoadingShow: Boolean
                                       , onNext: (T) -> Unit) {
    enqueue(lifecycleProvider, isLoadingShow, onNext, null)
}

internal fun <T> Observable<T>.enqueue(lifecycleProvider: LifecycleProvider<*>?
                                       , isLoadingShow: Boolean
                                       , onNext: (T) -> Unit
                                       , onError: ((Throwable) -> Unit)?) {
    // Wrapping onError in a lambda gives NetObserver a non-null failure callback, which does
    // nothing when the caller passed null.
    transformer(lifecycleProvider, isLoadingShow).subscribe(NetObserver.newInstance<T>({ onNext(it) }, { onError?.invoke(it) }))
}
/**
 * 网络层转换处理
 */
private fun <T> Observable<T>.transformer(lifecycleProvider: LifecycleProvider<*>?, isLoadingShow: Boolean = true): Observable<T> {
    // The dialog is built on LifeCycle's index-0 activity when the chain is assembled, so this
    // throws if no activity is alive.
    val dialog = if (isLoadingShow) Loading(LifeCycle.stackTop()) else null//显示加载
    var result: Observable<T> = this.subscribeOn(Schedulers.io())
        .doOnSubscribe { if (isLoadingShow && dialog != null && !dialog.isShowing) dialog.show() }
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { if (dialog != null && dialog.isShowing) dialog.dismiss() }//销毁加载
    //绑定RxJava的生命周期
    lifecycleProvider?.also {
        // bindToLifecycle ends the stream at the provider's matching lifecycle event. With a null
        // provider, the request runs until it finishes.
        result = result.compose(it.bindToLifecycle<T>())
    }
    return result
}
