/*
 * Wraps a ToggleButton in a ToggleButtonObservable that emits Boolean values.
 */
package com.brarato.base.utils.rxbinding

import android.widget.ToggleButton

import io.reactivex.Observable

object RxToggleButton {
    fun checkedChange(view: ToggleButton): Observable<Boolean> = ToggleButtonObservable(view)
}
