/*
 * Turns a ToggleButton's checked changes into an Observable. The listener also serves as the
 * subscriber's Disposable, and disposing it clears the button's listener.
 */
package com.brarato.base.utils.rxbinding

import android.widget.CompoundButton
import android.widget.ToggleButton
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits the checked state of [view] on each change.
 */
class ToggleButtonObservable(private val view: ToggleButton) : Observable<Boolean>() {

    override fun subscribeActual(observer: Observer<in Boolean>) {
        val listener = Listener(view, observer)
        observer.onSubscribe(listener)
        // A button holds only one checked-change listener, so a new subscription replaces the
        // previous one, and disposing either leaves the button with none.
        view.setOnCheckedChangeListener(listener)
    }

    private class Listener(private val view: ToggleButton, private val observer: Observer<in Boolean>) : MainThreadDisposable(), CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (!isDisposed) observer.onNext(isChecked)
        }

        override fun onDispose() {
            view.setOnCheckedChangeListener(null)
        }
    }
}
