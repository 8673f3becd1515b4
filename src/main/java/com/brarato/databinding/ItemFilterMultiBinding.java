/*
 * Typed wrapper for item_filter_multi, whose whole layout is one TextView named tvContent. The
 * no-parent inflate forwards to the parent-aware one, which inflates unattached, attaches on
 * request and finishes in bind. bind turns the root into the binding after a null check.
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
 * 多选过滤项 Binding
 * 对应布局: item_filter_multi.xml
 */
public final class ItemFilterMultiBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Shares its instance with rootView and getRoot.
     */
    @NonNull
    public final TextView tvContent;

    private ItemFilterMultiBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFilterMultiBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFilterMultiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filter_multi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFilterMultiBinding bind(@NonNull View rootView) {
        // Guards the non-null fields, since a cast of null would succeed without error.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView tvContent = (TextView) rootView;
        return new ItemFilterMultiBinding((TextView) rootView, tvContent);
    }
}
