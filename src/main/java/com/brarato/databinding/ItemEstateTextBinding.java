/*
 * Holds the item_estate_text layout, a single TextView root exposed as estateTxt. Inflation goes
 * through the three-argument inflate into bind, which validates and casts the root. No child
 * lookup happens because the root is the only view.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarato.R;

/**
 * 小区文本项 Binding
 * 对应布局: item_estate_text.xml
 */
public final class ItemEstateTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Points at the root view itself; there is no separate child.
     */
    @NonNull
    public final TextView estateTxt;

    private ItemEstateTextBinding(@NonNull TextView rootView, @NonNull TextView estateTxt) {
        this.rootView = rootView;
        this.estateTxt = estateTxt;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEstateTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEstateTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_estate_text, parent, false);
        // Added only after inflation, so the view is attached at most once; with a null parent
        // this branch must not run.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEstateTextBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Null was ruled out above, so only a wrong view type can fail here.
        TextView estateTxt = (TextView) rootView;
        return new ItemEstateTextBinding((TextView) rootView, estateTxt);
    }
}
