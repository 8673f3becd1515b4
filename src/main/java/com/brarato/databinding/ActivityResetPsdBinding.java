/*
 * Gives typed references to the password-reset layout: a close icon, two password fields and a
 * save button. inflate inflates without attaching, optionally adds the root to a parent, and then
 * calls bind. bind checks the four ids in order and builds the binding only when all exist.
 * Otherwise it throws a NullPointerException carrying the name of the first missing id.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ActivityResetPsdBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView closeBtn;

    /**
     * The two fields are separate EditTexts; any check that they match is left to callers.
     */
    @NonNull
    public final EditText psdTxt;

    @NonNull
    public final EditText repeatTxt;

    @NonNull
    public final TextView saveBtn;

    private ActivityResetPsdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeBtn,
            @NonNull EditText psdTxt, @NonNull EditText repeatTxt, @NonNull TextView saveBtn) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.psdTxt = psdTxt;
        this.repeatTxt = repeatTxt;
        this.saveBtn = saveBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityResetPsdBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityResetPsdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout's root; manual addView then
        // attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_reset_psd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityResetPsdBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // closeBtn is checked first, so a layout lacking every view reports closeBtn.
        missingId: {
            id = R.id.closeBtn;
            ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.psdTxt;
            EditText psdTxt = ViewBindings.findChildViewById(rootView, id);
            if (psdTxt == null) {
                break missingId;
            }

            id = R.id.repeatTxt;
            EditText repeatTxt = ViewBindings.findChildViewById(rootView, id);
            if (repeatTxt == null) {
                break missingId;
            }

            id = R.id.saveBtn;
            TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            // Requires the root to be a RelativeLayout, or a ClassCastException is thrown.
            return new ActivityResetPsdBinding((RelativeLayout) rootView, closeBtn, psdTxt,
                    repeatTxt, saveBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
