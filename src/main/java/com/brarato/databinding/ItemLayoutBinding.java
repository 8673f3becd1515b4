/*
 * Binds item_layout, whose root is a single TextView exposed as txtName. Inflation first produces
 * an unattached view, attaches it only on request, then goes through bind. bind rejects null and
 * wraps the cast root.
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
 * Layout item binding
 * Corresponding layout: item_layout.xml
 */
public final class ItemLayoutBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Alias of rootView; a TextView root holds no other views.
     */
    @NonNull
    public final TextView txtName;

    private ItemLayoutBinding(@NonNull TextView rootView, @NonNull TextView txtName) {
        this.rootView = rootView;
        this.txtName = txtName;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the caller must add the returned root to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Fails with ClassCastException if the view passed in is not a TextView.
        TextView txtName = (TextView) rootView;
        return new ItemLayoutBinding((TextView) rootView, txtName);
    }
}
