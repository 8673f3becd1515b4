/*
 * Launches coroutines in a lifecycle owner's scope with a shared network error handler, and can
 * show a loading dialog for the job's whole lifetime. onError lets callers react to a failed job.
 * It passes on the code and msg held by NetErrorHandler, not the thrown exception.
 */
package com.brarato.base.net

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.brarato.base.widget.dialog.Loading
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun LifecycleOwner.network(block: suspend CoroutineScope.() -> Unit): Job {
    // NetErrorHandler is added to the coroutine context, and the job is cancelled along with the
    // owner's lifecycle scope.
    return lifecycleScope.launch(NetErrorHandler, CoroutineStart.DEFAULT, block)
}

internal fun FragmentActivity.loading(show: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job {

    // The dialog is shown before launch. It is dismissed on completion, whether the block
    // finishes, fails or is cancelled.
    val loading = if (show) Loading.show(this) else null
    return network(block).apply {
        invokeOnCompletion {
            loading?.dismiss()
        }
    }
}

/**
 * Fires for any non-null cause other than cancellation, and reports the shared NetErrorHandler
 * code and msg instead of reading the cause.
 */
fun Job.onError(onError: ((code: String, msg: String) -> Unit)): Job {
    return this.apply {
        invokeOnCompletion {
            // A null cause means normal completion. Cancellation, including the scope being
            // cancelled, is not reported as an error.
            if (it != null && it !is CancellationException) {
                onError(NetErrorHandler.code, NetErrorHandler.msg)
            }
        }
    }
}
