package com.brarato.web

import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Loads a page address, or shows a page's HTML (the contract preview hands its HTML).
 */
fun WebView.load(url: String) {
    if (url.trimStart().startsWith("<")) loadDataWithBaseURL(null, url, "text/html", "utf-8", null)
    else loadUrl(url)
}

/**
 * Calls back with the title of each page the view loads.
 */
fun WebView.onReceivedTitle(callback: (String) -> Unit) {
    webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            callback(title ?: "")
        }
    }
}

/**
 * Each address a page navigates to is handed to intercept, which decides what to open.
 */
fun WebView.onIntercept(intercept: (WebView?, String) -> Unit) {
    webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            intercept(view, request?.url?.toString() ?: return false)
            return true
        }
    }
}
