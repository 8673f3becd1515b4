/*
 * Adds extension helpers used by screens. The Rx helpers do their work on the io scheduler,
 * deliver results on the Android main thread and are bound to a LifecycleProvider. The dialog
 * helpers run a caller's Consumer by subscribing it to a one-item Observable. The Form and Element
 * helpers wrap validation and the mapping of a value to its server form.
 */
package com.brarato.app.ext

import android.content.Context
import android.graphics.Color
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.helpers.Convert

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Puts separator between elements and never after the last one. [1, 2, 3] with "," gives "1,2,3", and an
 * empty list gives "".
 */
fun <T> List<T>.toVariable(separator: String): String {
    val buffer = StringBuffer()
    for (i in 0 until this.size) {
        buffer.append(this[i].toString())
        if (i != this.size - 1) {
            buffer.append(separator);
        }
    }
    return buffer.toString()
}

/**
 * The order matters: subscribeOn runs the upstream on io, observeOn moves delivery to the main
 * thread, and bindToLifecycle disposes the stream when the provider's lifecycle ends.
 */
fun <T> Observable<T>.excute(
    lifecycleProvider: LifecycleProvider<*>,
    subscriber: Observer<T>
) {
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(lifecycleProvider.bindToLifecycle())
        .subscribe(subscriber)
}

/**
 * Waits the given delay in milliseconds, then calls consumer once with "" on the main thread,
 * unless the lifecycle has already ended.
 */
fun delay500(delay: Long, lifecycleProvider: LifecycleProvider<*>, consumer: Consumer<String>) {
    Observable.just("")
        .delay(delay, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(lifecycleProvider.bindToLifecycle())
        .subscribe(consumer)
}

fun Form.extIsNotValid(): Boolean {
    // isValidForm returns a list of error messages. Only the first one is shown in a toast, and a
    // true result means the form failed.
    val errors = this.isValidForm
    if (!errors.isEmpty()) {
        Toast.makeText(this.context, errors[0], Toast.LENGTH_SHORT).show()
        return true
    } else
        return false
}

fun <T> Element<T>.extValueToServer(
    key: Convert<Element<T>, String>,
    value: Convert<Element<T>, Any?>
): Element<T> {
    // The converter builds a new map on each call. When the element's value is null, the map is
    // empty, so no key is added rather than a null one.
    this.setValueToServer(object : Convert<Element<T>, HashMap<String, Any?>> {
        override fun apply(v: Element<T>): HashMap<String, Any?> {
            // This anonymous HashMap subclass fills itself in its init block. The key and value
            // converters run only when v.value is non-null.
            return object : HashMap<String, Any?>() {
                init {
                    //值不为空时才添加到参数中
                    if (v.value != null)
                        this.put(key.apply(v), value.apply(v))
                }

            }
        }
    })
    return this
}

//关闭时提示会丢失已填写内容的Dialog
fun Context.extCommonBackDialog(consumer: Consumer<String>?) {
    MaterialDialog.Builder(this)
        .title("提醒")
        .content("关闭会导致当前填写的所有内容丢失")
        .negativeText("取消")
        .negativeColor(Color.GRAY)
        .positiveText("确定")
        .onPositive { dialog, which ->
            if (consumer != null)
                // Observable.just("") calls the consumer at once, a single time, with "". A null
                // consumer means the positive button runs no callback.
                Observable.just("").subscribe(consumer)
        }
        .show()
}

//通用确认Dialog
fun Context.extDialog(
    title: String,
    content: String,
    positive: String,
    negative: String,
    positiveConsumer: Consumer<String>?,
    negativeConsumer: Consumer<String>?,
    canceledOnTouchOutside: Boolean
) {
    MaterialDialog.Builder(this)
        .title(title)
        .content(content)
        .negativeText(negative)
        .negativeColor(Color.GRAY)
        .positiveText(positive)
        .onPositive { dialog, which ->
            if (positiveConsumer != null)
                Observable.just("").subscribe(positiveConsumer)
        }
        .onNegative { dialog, which ->
            if (negativeConsumer != null)
                Observable.just("").subscribe(negativeConsumer)
        }
        .canceledOnTouchOutside(canceledOnTouchOutside)
        .show()
}
