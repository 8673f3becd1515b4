/*
 * Binds keyboard_item_icon, whose layout is a single ImageView; the binding exposes nothing beyond
 * that root, reached through getRoot. inflate inflates the view, attaches it when asked and calls
 * bind, which rejects null and casts the root.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarato.R;

/**
 * Keyboard item icon binding
 * Corresponding layout: keyboard_item_icon.xml
 */
public final class KeyboardItemIconBinding implements ViewBinding {
    /**
     * The only view kept; there are no named child fields.
     */
    @NonNull
    private final ImageView rootView;

    private KeyboardItemIconBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardItemIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardItemIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.keyboard_item_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyboardItemIconBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not an ImageView throws ClassCastException on this cast.
        return new KeyboardItemIconBinding((ImageView) rootView);
    }
}
