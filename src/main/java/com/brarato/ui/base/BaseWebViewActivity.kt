/*
 * Base activity that shows a title bar with a back button and loads a web page into an AgentWeb
 * view placed inside R.id.linearLayout. Subclasses supply the title and the URL. viewDidCreated
 * sets up the title bar first and then starts loading the page.
 */
package com.brarato.ui.base

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.brarato.R
import com.brarato.ui.widget.TitleBar

abstract class BaseWebViewActivity : BaseActivity() {
    /**
     * The nullable result is passed straight to AgentWeb's go call.
     */
    abstract fun setLoadUrl(): String?
    abstract fun setTitleName(): CharSequence

    override fun buildView(): Int {
        return R.layout.activity_webview_layout
    }

    override fun viewDidCreated() {
        initTitleBar()
        initWebViewData()
    }


    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // Chained setters apply the subclass title and the title and bar colors; the left icon's
        // click runs onBackPressed, so it acts like the system back key.
        titleBar.setTitle(setTitleName())
                .setTitleColor(ContextCompat.getColor(context, R.color.titleColor))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }
                })
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))

    }

    /**
     * 使用AgentWeb加载网页
     */
    private fun initWebViewData() {
        // The layout params are MATCH_PARENT in both directions, so the web view fills the
        // container.
        AgentWeb.with(this)//传入Activity
                .setAgentWebParent(findViewById<LinearLayout>(R.id.linearLayout), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go(setLoadUrl())
    }
}
