/*
 * Shows short, top-aligned toasts as a full-width colored bar, pink for errors and green for
 * messages, from either a string or a string resource. All entry points share the file-level
 * toast. Each one cancels the toast still on screen before creating a new one, so toasts never
 * stack. Views are built from the application context, taken lazily from AppProvider.
 */
package com.brarato.base.utils.ext

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.brarato.base.R
import com.brarato.base.context.AppProvider

private var toast: Toast? = null

private val context by lazy { AppProvider.context }

fun showError(msg: String) {
    // Empty text is dropped without cancelling the current toast; the resource overloads have no
    // such check.
    if (msg.isEmpty()) return
    toast?.cancel()
    toast = showToast(msg, R.color.labelPink)
}

fun showError(@StringRes msg: Int) {
    toast?.cancel()
    val string = context.getString(msg)
    toast = showToast(string, R.color.labelPink)
}

fun showMsg(msg: String) {
    if (msg.isEmpty()) return
    toast?.cancel()
    toast = showToast(msg, R.color.labelGreen)
}

/**
 * JvmName is needed because this receiver version would otherwise have the same JVM signature as
 * the top-level showError(String) and clash in Java.
 */
@JvmName("showErrorText")
fun String.showError() = showError(this)

@JvmName("showMsgText")
fun String.showMsg() = showMsg(this)

fun showMsg(@StringRes msg: Int) {
    toast?.cancel()
    val string = context.getString(msg)
    toast = showToast(string, R.color.labelGreen)
}

private fun showToast(msg: String, color: Int): Toast {
    val view = TextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(matchParent(), 48.dp)
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 16f
        setBackgroundColor(ContextCompat.getColor(context, color))
        text = msg
    }
    val layout = LinearLayout(context).also { it.addView(view) }
    val toast = Toast(context)
    toast.duration = Toast.LENGTH_SHORT
    toast.view = layout
    // FILL_HORIZONTAL stretches the bar across the screen width and TOP pins it to the top edge,
    // with no offset.
    toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP or Gravity.CLIP_VERTICAL, 0, 0)
    toast.show()
    return toast
}
