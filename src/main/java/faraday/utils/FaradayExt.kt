/*
 * Starts an activity for a result from either kind of host and hands the result code and data to a
 * callback at most once; pop sets an OK result with extras. A FragmentActivity goes through push.
 * A FaradayActivity gets a result listener keyed by a request code from the shared nextCode
 * counter, then starts the activity.
 */
package faraday.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.brarato.ext.push
import com.brarato.flutter.g_faraday.FaradayActivity
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

fun Context.pushForResult(
    intent: Intent,
    callback: (resultCode: Int, data: Intent?) -> Unit
) {
    val isFragmentActivity = this is FragmentActivity
    val isFaradayActivity = this is FaradayActivity
    // Any other Context fails fast with IllegalArgumentException before anything is launched.
    if (!isFragmentActivity && !isFaradayActivity) {
        throw IllegalArgumentException("Context.pushForResult: Context must be FragmentActivity or FaradayActivity")
    }
    // the callback fires at most once
    val delivered = AtomicBoolean(false)
    val block: (resultCode: Int, data: Intent?) -> Unit = { resultCode: Int, data: Intent? ->
        if (delivered.compareAndSet(false, true)) {
            callback.invoke(resultCode, data)
        }
    }
    when {
        // The branches are checked in order, so a context that is both kinds takes the push path.
        isFragmentActivity -> {
            push(intent, block)
        }

        isFaradayActivity -> {
            // 原生 Activity
            val requestCode = nextCode.incrementAndGet()
            (this as FaradayActivity).addResultListener { code, resultCode, data ->
                if (requestCode == code) {
                    block.invoke(resultCode, data)
                }
            }
            // The listener is registered before the launch, so the matching result always finds
            // it.
            startActivityForResult(intent, requestCode)
        }
    }
}

/**
 * Duplicate keys keep the last value; the activity is not finished here.
 */
fun Activity.pop(vararg args: Pair<String, Serializable>) {
    val data = Intent().also {
        args.forEach { param ->
            it.putExtra(param.first, param.second)
        }
    }
    setResult(Activity.RESULT_OK, data)
}

/**
 * It is shared by every call, and the atomic increment gives concurrent callers distinct request
 * codes.
 */
val nextCode = AtomicInteger()
