/*
 * Binds the item_guide_page layout: a RelativeLayout root holding two required TextViews. inflate
 * inflates the layout, attaches it if asked and calls bind. bind looks up descTxt, then guideTxt,
 * below the root and constructs the binding only when both exist; otherwise it throws, naming the
 * first missing id.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

/**
 * 引导页 item Binding
 * 对应布局: item_guide_page.xml
 */
public final class ItemGuidePageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView descTxt;

    @NonNull
    public final TextView guideTxt;

    private ItemGuidePageBinding(@NonNull RelativeLayout rootView, @NonNull TextView descTxt,
            @NonNull TextView guideTxt) {
        this.rootView = rootView;
        this.descTxt = descTxt;
        this.guideTxt = guideTxt;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGuidePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_guide_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGuidePageBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after a failed lookup it names the
        // view that was absent.
        int id = R.id.descTxt;
        TextView descTxt = ViewBindings.findChildViewById(rootView, id);
        // guideTxt is searched only once descTxt is found, so if both are missing the error
        // reports descTxt.
        if (descTxt != null) {
            id = R.id.guideTxt;
            TextView guideTxt = ViewBindings.findChildViewById(rootView, id);
            if (guideTxt != null) {
                // The cast assumes the layout's root is a RelativeLayout; any other root type
                // throws ClassCastException here.
                return new ItemGuidePageBinding((RelativeLayout) rootView, descTxt, guideTxt);
            }
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
