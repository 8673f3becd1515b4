/*
 * Binds the item_bottom_sheet layout, whose root is one TextView, to a typed field. Both inflate
 * overloads inflate the layout unattached and pass the root to bind, which null-checks and casts
 * it. bind also works on a view that was inflated elsewhere.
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
 * 底部弹窗文本项 Binding
 * 对应布局: item_bottom_sheet.xml
 */
public final class ItemBottomSheetBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as rootView, so text set here shows on the root itself.
     */
    @NonNull
    public final TextView textView;

    private ItemBottomSheetBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachToParent true with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.item_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBottomSheetBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a TextView fails this cast with ClassCastException.
        TextView textView = (TextView) rootView;
        return new ItemBottomSheetBinding((TextView) rootView, textView);
    }
}
