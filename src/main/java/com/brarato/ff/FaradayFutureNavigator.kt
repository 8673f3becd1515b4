/*
 * Extension functions that start FaradayFutureActivity with an intent built from the Page url and
 * the given params. The two FragmentActivity variants wait for the result through startForResult
 * and pass the map under "_flutter_result_" to the callback only on RESULT_OK. They differ only in
 * the enter animation, while openFlutter asks for no result.
 */
package com.brarato.ff

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.brarato.R
import com.brarato.ext.startForResult
import com.brarato.ff.activity.FaradayFutureActivity

fun FragmentActivity.startFlutter(
    page: Page,
    vararg params: Pair<String, Any>,
    callback: ((Map<*, *>?) -> Unit)? = null
) {
    this.startForResult(FaradayFutureActivity.buildIntent(this, page.url, *params)) { code, data ->
        if (code != Activity.RESULT_OK) return@startForResult
        // as? gives null when the extra is missing or is not a Map, so the callback can get null
        // even when the result code is RESULT_OK.
        val result = data?.getSerializableExtra("_flutter_result_") as? Map<*, *>
        callback?.invoke(result)
    }
    //页面进入动画
    this.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
}

fun Context.openFlutter(page: Page, vararg params: Pair<String, Any>) {
    this.startActivity(FaradayFutureActivity.buildIntent(this, page.url, *params))
}

fun FragmentActivity.showFlutterDialog(
    page: Page,
    vararg params: Pair<String, Any>,
    callback: ((Map<*, *>?) -> Unit)? = null
) {
    this.startForResult(FaradayFutureActivity.buildIntent(this, page.url, *params)) { code, data ->
        if (code != Activity.RESULT_OK) return@startForResult
        val result = data?.getSerializableExtra("_flutter_result_") as? Map<*, *>
        callback?.invoke(result)
    }
    //页面进入动画
    this.overridePendingTransition(R.anim.in_from_bottom, 0)
}
