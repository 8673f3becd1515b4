/*
 * Exposes the item_index_head layout, one TextView root, as indexTxt. Callers inflate through
 * either overload, both of which end in bind, or call bind on an existing root. bind fails on null
 * and otherwise wraps the root cast to TextView.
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
 * 索引头部项 Binding
 * 对应布局: item_index_head.xml
 */
public final class ItemIndexHeadBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Refers to the root view itself, not a child.
     */
    @NonNull
    public final TextView indexTxt;

    private ItemIndexHeadBinding(@NonNull TextView rootView, @NonNull TextView indexTxt) {
        this.rootView = rootView;
        this.indexTxt = indexTxt;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIndexHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIndexHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view; attaching, if requested, happens in the next step
        // through addView.
        View root = inflater.inflate(R.layout.item_index_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIndexHeadBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Only the root's type is checked here; it must be a TextView.
        TextView indexTxt = (TextView) rootView;
        return new ItemIndexHeadBinding((TextView) rootView, indexTxt);
    }
}
