/*
 * Activity helpers that show a two-button TipDialog and report which button was tapped, either to
 * a callback or as the result of a suspending call.
 */
package com.brarato.base.widget.dialog

import android.app.Activity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 弹出提示框,带回调
 *
 * @param callback 点击左边是false,点击右边是true
 */
fun Activity.showTip(
    title: String,
    msg: CharSequence,
    negativeTxt: String, positiveTxt: String, callback: ((Boolean?) -> Unit)? = null
) {
    // onNegative is attached after show returns. This works because the negative action is only
    // read when its button is tapped.
    TipDialog(this)
        .show(title, msg, negativeTxt, positiveTxt) {
            callback?.invoke(true)
        }
        .onNegative {
            callback?.invoke(false)
        }
}

suspend fun Activity.launchTip(
    title: String,
    msg: CharSequence,
    negativeTxt: String,
    positiveTxt: String,
): Boolean =
    suspendCoroutine { cont ->
        TipDialog(this).show(title, msg, negativeTxt, positiveTxt) {
            cont.resume(true)
        }.onNegative {
            cont.resume(false)
        }
    }
