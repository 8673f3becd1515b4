package com.brarato.net

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.brarato.base.widget.dialog.Loading
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 容错协程
 */
fun LifecycleOwner.network(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(NetErrorHandler, block = block)

/**
 * The dialog is shown before launch and dismissed when the job ends by success, failure or
 * cancellation.
 */
fun FragmentActivity.loading(show: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job {

    val loading = if (show) Loading.show(this) else null

    return network(block).apply {
        invokeOnCompletion {
            loading?.dismiss()
        }
    }
}

/**
 * 用于捕获协程中的异常
 */
fun Job.onError(onError: (code: String, msg: String) -> Unit): Job {
    // This fires only when the job ends with a throwable other than cancellation. It reports
    // NetErrorHandler.error rather than that throwable, and a missing code or msg becomes "".
    invokeOnCompletion {
        it?.takeIf { it !is CancellationException }?.let {
            NetErrorHandler.error.let { error ->
                onError.invoke(error?.getCode() ?: "", error?.getMsg() ?: "")
            }
        }
    }
    // Returns the same job so calls can be chained.
    return this
}
