/*
 * Binds key_custom_idcard_layout, a LinearLayout root holding a TextView with id img_hide and a
 * KeyboardView with id keyboard_view_idcard. inflate creates the view unattached, attaches it on
 * request and calls bind. bind looks up img_hide first and keyboard_view_idcard second. It returns
 * the binding only when both are found and otherwise throws with the name of the first missing id.
 */
package com.brarato.databinding;

import android.inputmethodservice.KeyboardView;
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

/**
 * 身份证键盘自定义布局 Binding
 * 对应布局: key_custom_idcard_layout.xml
 */
public final class KeyCustomIdcardLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView, so the view under img_hide in this layout must be a TextView, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView imgHide;

    @NonNull
    public final KeyboardView keyboardViewIdcard;

    private KeyCustomIdcardLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView imgHide,
            @NonNull KeyboardView keyboardViewIdcard) {
        this.rootView = rootView;
        this.imgHide = imgHide;
        this.keyboardViewIdcard = keyboardViewIdcard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyCustomIdcardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyCustomIdcardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.key_custom_idcard_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyCustomIdcardLayoutBinding bind(@NonNull View rootView) {
        // id is overwritten for each lookup, so the exception below names the one that failed.
        int id = R.id.img_hide;
        TextView imgHide = ViewBindings.findChildViewById(rootView, id);
        if (imgHide != null) {
            id = R.id.keyboard_view_idcard;
            KeyboardView keyboardViewIdcard = ViewBindings.findChildViewById(rootView, id);
            if (keyboardViewIdcard != null) {
                // The LinearLayout cast on the root comes after both lookups, so a wrong root type
                // surfaces here.
                return new KeyCustomIdcardLayoutBinding((LinearLayout) rootView, imgHide, keyboardViewIdcard);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
