/*
 * Binds item_select_menu, a layout made of one TextView that is exposed as txTag. The inflate
 * overloads create the view without attaching it, add it to the parent when asked and finish in
 * bind. bind stops a null root and wraps the TextView.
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
 * 选择菜单项 Binding
 * 对应布局: item_select_menu.xml
 */
public final class ItemSelectMenuBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Holds the same TextView as rootView.
     */
    @NonNull
    public final TextView txTag;

    private ItemSelectMenuBinding(@NonNull TextView rootView, @NonNull TextView txTag) {
        this.rootView = rootView;
        this.txTag = txTag;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelectMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_select_menu, parent, false);
        if (attachToParent) {
            // Requires a non-null parent; with attachToParent false the caller adds the root
            // itself.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectMenuBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any root that is not a TextView throws ClassCastException here.
        TextView txTag = (TextView) rootView;
        return new ItemSelectMenuBinding((TextView) rootView, txTag);
    }
}
