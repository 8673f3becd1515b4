/*
 * Wraps a TextView in an Observable that emits its text after each change.
 */
package com.brarato.base.utils.rxbinding

import android.widget.TextView
import io.reactivex.Observable

object RxTextViewUtils {


    /**
     * 监听输入框的输入变化
     */
    @JvmStatic
    fun afterTextChange(textView: TextView): Observable<CharSequence> {
        return TextViewAfterTextChangeObservable(textView)
    }
}
