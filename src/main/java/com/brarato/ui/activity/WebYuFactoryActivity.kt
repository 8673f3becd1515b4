/*
 * Loads a URL passed in the intent into an intercepting WebView. Ordinary links load in the same
 * view. Each "alipays:" link is handed to an external app once, and a repeat of it sends the page
 * back instead. A local list shared by the intercept callback tracks which of these links are
 * already open.
 */
package com.brarato.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.getString
import com.brarato.ext.loadIntercept
import com.brarato.ext.startForResult
import kotlinx.android.synthetic.main.activity_webview_layout.*

class WebYuFactoryActivity : BaseActivity() {

    // Read from the intent extra "url" the first time start() touches it.
    private val url by lazy {
        intent.getString("url")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        start()
    }

    private fun start() {
        setToolbar("寓工厂")
        // Lives only as long as the callback that captures it, so it is reset each time start()
        // runs.
        val openList = mutableListOf<String>()
        webView.loadIntercept(url) { w, s ->
            if (s.startsWith("alipays:")) {
                // 遇到支付宝钱包时跳转
                if (!openList.contains(s)) {
                    openList.add(s)
                    try {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(s))
                        // The result callback is empty, so nothing is done when the launched app
                        // returns. If the launch throws, the exception is printed and the link
                        // stays in openList.
                        startForResult(intent) { _, _ ->
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Example: the first hit of link X adds and launches it. A second hit removes
                    // X and goes back two pages. A third hit launches X again.
                    val currentUrlTimes = openList.filter {
                        it == s
                    }
                    if (currentUrlTimes.isNotEmpty()) openList.remove(s)
                    w?.goBack()
                    w?.goBack()
                }
            } else {
                // Non-payment URLs are reloaded into the same WebView, so they stay in its history
                // for the back button.
                w?.loadUrl(s)
            }
        }
    }


    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack()
        else super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.removeAllViews()
        webView.destroy()
    }

    override fun buildView(): Int {
        return R.layout.activity_webview_layout
    }

}
