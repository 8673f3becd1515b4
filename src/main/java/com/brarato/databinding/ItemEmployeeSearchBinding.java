/*
 * Gives typed access to the item_employee_search layout, which is a lone TextView root. inflate
 * builds the view, optionally adds it to the parent, then delegates to bind; bind rejects a null
 * view and wraps the cast root.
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
 * 员工搜索项 Binding
 * 对应布局: item_employee_search.xml
 */
public final class ItemEmployeeSearchBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Alias of rootView rather than a child, since a TextView root has no children to look up.
     */
    @NonNull
    public final TextView textView;

    private ItemEmployeeSearchBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEmployeeSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout attributes are not turned into layout params; the
        // caller supplies them when adding the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEmployeeSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_employee_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEmployeeSearchBinding bind(@NonNull View rootView) {
        // The explicit check keeps null out of the @NonNull fields, because casting null would
        // succeed silently.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) rootView;
        return new ItemEmployeeSearchBinding((TextView) rootView, textView);
    }
}
