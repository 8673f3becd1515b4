/*
 * Turns a TextView's afterTextChanged into an Observable. Each subscriber gets its own
 * TextWatcher, which also serves as its Disposable and removes itself from the view on dispose.
 */
package com.brarato.base.utils.rxbinding

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits the text of [view] after each change.
 */
class TextViewAfterTextChangeObservable(private val view: TextView) : Observable<CharSequence>() {

    override fun subscribeActual(observer: Observer<in CharSequence>) {
        val listener = Listener(view, observer)
        // Nothing is emitted on subscribe; only later edits reach the observer.
        observer.onSubscribe(listener)
        view.addTextChangedListener(listener)
    }

    private class Listener(private val view: TextView, private val observer: Observer<in CharSequence>) : MainThreadDisposable(), TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // Passes the view's own Editable, not a copy, so keep toString() if the text must
            // outlive the event. The isDisposed check drops events after disposal.
            if (!isDisposed) observer.onNext(s)
        }

        override fun onDispose() {
            view.removeTextChangedListener(this)
        }
    }
}
