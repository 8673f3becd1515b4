/*
 * Shows a contract preview as HTML. On creation it sets up the title bar, then reads the string
 * extra "v" from the launching intent and loads it into the WebView with JavaScript enabled. It
 * creates no presenter and uses the shared webview layout.
 */
package com.brarato.modules.contract.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.brarato.form.R;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.base.BaseMvpActivity;
import com.brarato.ui.widget.TitleBar;

public class PreViewContractActivity extends BaseMvpActivity {


    @BindView(com.brarato.R.id.webView)
    WebView webView;
    @BindView(com.brarato.R.id.titleBar)
    TitleBar titleBar;
    /**
     * This id comes from the form module's R imported above. The other fields use com.brarato.R.
     */
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;

    @Override
    public void viewDidCreated() {
        initTitleBar();
        initBundle();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all nothing is loaded; when extras exist but lack "v", the empty
        // default loads a blank page.
        if (bundle != null) {
            String dataValue = bundle.getString("v", "");
            initWebViewData(dataValue);
        }
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(com.brarato.R.string.title_preview_contract))
                .setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.titleColor))
                .setLeftImageResource(com.brarato.R.drawable.back_icon)
                .setLeftClickListener(v -> onBackPressed())
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewData(String dataValue) {
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a null base URL, relative links and resources inside the HTML have no page address
        // to resolve against; the string is read as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, dataValue, "text/html", "UTF-8", null);
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is built, so the screen works only from the intent data.
        return null;
    }

    @Override
    protected int buildView() {
        return com.brarato.R.layout.activity_webview_layout;
    }

}
