/*
 * Shows a web page in a WebView under a titled toolbar and closes itself when the page reports
 * through a JavaScript bridge that it became invisible. Back steps through the page history before
 * leaving.
 */
package com.brarato.ui.activity

import android.os.Bundle
import android.webkit.JavascriptInterface
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_webview_layout.*

class WebMeCharActivity : BaseActivity() {


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setToolbar("客服")
		start()
	}

	private fun start() {
		webView.addJavascriptInterface(object {
			@JavascriptInterface
			fun visibilityChanged(b: String) {
				// Only the exact string "invisible" finishes the activity; any other value the
				// page sends is ignored.
				if (b == "invisible"){
					finish()
				}
			}
		}, "JSMeiqiaBridge")
		// Appending the current time as the t parameter makes every load request a distinct URL.
		webView.load("https://chat.example/meiqia.html?t=" + System.currentTimeMillis())
	}

	override fun buildView(): Int {
		return R.layout.activity_webview_layout
	}

	override fun onBackPressed() {
		if (webView.canGoBack()) webView.goBack()
		else super.onBackPressed()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Child views are removed before destroy() so the WebView is emptied before it is
		// released.
		webView.removeAllViews()
		webView.destroy()
	}
}
