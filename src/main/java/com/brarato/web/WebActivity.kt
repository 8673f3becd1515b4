/*
 * Hosts a WebView that loads the intent's data URI, or else its "web" extra, and shows an optional
 * "msg" text below it. Links starting with alipay or weixin are opened by external apps instead of
 * in the page. isAliPay, set only on the scheme path, makes back close the screen instead of
 * walking WebView history.
 */
package com.brarato.web

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.databinding.ActivityWebviewLayoutBinding
import com.brarato.ext.setVisible

class WebActivity : BaseActivity() {

    private lateinit var binding: ActivityWebviewLayoutBinding
    private var isAliPay = false

    override fun buildView(): View {
        binding = ActivityWebviewLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.webView.onReceivedTitle { setToolbar(it, binding.includeToolbar.toolbar) }
        binding.webView.onIntercept(this::onIntercept)
        // This bridge has no callback, so its visibility reports do nothing.
        binding.webView.attachJSBridge("appRouter")
        binding.webView.attachJSBridge("JSMeiqiaBridge") {
            finish()
        }
        // The data URI takes priority; startByIntent runs only when intent.data is null, because
        // run here always yields a non-null Unit.
        intent.data?.run { startByScheme(this) } ?: startByIntent()
        onBackPressed(this, true) {
            if (binding.webView.canGoBack() && !isAliPay) binding.webView.goBack() else finish()
        }
    }

    private fun startByScheme(data: Uri) {
        intent.dataString?.run {
            binding.webView.loadUrl(this)
            isAliPay = contains("alipay")
        }
        data.getQueryParameter("msg")?.let {
            binding.bottomTxt.text = it
            binding.bottomTxt.setVisible(true)
        }
    }

    private fun startByIntent() {
        // A missing "web" extra loads an empty string.
        binding.webView.load(intent.getStringExtra("web") ?: "")
        intent.getStringExtra("msg")?.let {
            binding.bottomTxt.text = it
            binding.bottomTxt.setVisible(true)
        }
    }

    /**
     * 拦截支付宝跳转请求
     */
    internal fun onIntercept(view: WebView?, url: String) {
        when {
            // After launching the external app, the WebView steps back two history entries.
            url.startsWith("alipay") -> intentTo(url).also { view?.goBackOrForward(-2) }
            url.startsWith("weixin") -> intentTo(url)
            else -> view?.loadUrl(url)
        }
    }

    private fun intentTo(uri: String) {
        //处理支付跳转
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(uri)
            context.startActivity(intent)
        } catch (error: Throwable) {
            toast("无法打开该链接")
        }
    }
}
