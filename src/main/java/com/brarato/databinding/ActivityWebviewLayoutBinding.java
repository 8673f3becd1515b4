/*
 * Gives typed references to the web-view screen: an included toolbar, an XWebView and a bottom
 * text view. inflate produces a detached root and passes it to bind. bind resolves bottomTxt, then
 * the toolbar, which it wraps in a nested LayoutToolbarBinding, then the web view. The first
 * missing id ends binding with a NullPointerException that names it.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;
import com.brarato.ui.widget.XWebView;

public final class ActivityWebviewLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bottomTxt;

    /**
     * Nested binding giving typed access to the included toolbar's contents.
     */
    @NonNull
    public final LayoutToolbarBinding includeToolbar;

    @NonNull
    public final XWebView webView;

    private ActivityWebviewLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView bottomTxt, @NonNull LayoutToolbarBinding includeToolbar,
            @NonNull XWebView webView) {
        this.rootView = rootView;
        this.bottomTxt = bottomTxt;
        this.includeToolbar = includeToolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the layout root, not the parent, goes to bind; a true
        // attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_webview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebviewLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.bottomTxt;
            TextView bottomTxt = ViewBindings.findChildViewById(rootView, id);
            if (bottomTxt == null) {
                break missingId;
            }

            id = R.id.include_toolbar;
            // Fetched as a plain View for LayoutToolbarBinding.bind to resolve; that call runs
            // before webView is looked up.
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

            id = R.id.webView;
            XWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or a ClassCastException is thrown here.
            return new ActivityWebviewLayoutBinding((LinearLayout) rootView, bottomTxt,
                    binding_includeToolbar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
