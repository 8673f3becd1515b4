/*
 * Shows a fixed customer-service page in a WebView under a constant toolbar title. Back walks
 * WebView history before closing, and the page can close the screen itself by reporting
 * "invisible" through JSMeiqiaBridge.
 */
package com.brarato.web

import android.os.Bundle
import android.view.View

import com.brarato.base.ui.BaseActivity
import com.brarato.databinding.ActivityWebviewLayoutBinding

class WebMeCharActivity: BaseActivity() {
    private lateinit var binding: ActivityWebviewLayoutBinding

    override fun buildView(): View {
        binding = ActivityWebviewLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("客服", binding.includeToolbar.toolbar)
        start()
        onBackPressed(this, true) {
            if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
        }
    }

    private fun start() {
        binding.webView.attachJSBridge("JSMeiqiaBridge") {
            finish()
        }
        // The timestamp query parameter makes each loaded URL distinct.
        binding.webView.load("https://service.example/meiqia.html?t=" + System.currentTimeMillis())
    }
}
