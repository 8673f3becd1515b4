/*
 * Adds a completion handler to a Job that, on any ending cause including cancellation, reports the
 * shared NetErrorHandler.error's code, message and request id, using empty strings for missing
 * values.
 */
@file:JvmName("FaradayNetKt")

package faraday.bridge

import com.brarato.net.NetErrorHandler
import kotlinx.coroutines.Job

fun Job.onFaradayError(onError: (code: String, message: String, reqId: String) -> Unit): Job {
    return apply {
        invokeOnCompletion {
            if (it != null) {
                val error = NetErrorHandler.error
                // Out-of-service and update errors report an empty message.
                val message = when {
                    error?.isOutOfService() == true -> ""
                    error?.isUpdate() == true -> ""
                    else -> error?.getMsg() ?: ""
                }
                onError(error?.getCode() ?: "", message, error?.getReqIdStr() ?: "")
            }
        }
    }
}
