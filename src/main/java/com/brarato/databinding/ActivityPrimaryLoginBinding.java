/*
 * Gives typed references to the login layout's two action buttons, its demo button and its logo.
 * inflate always inflates detached and then calls bind, which resolves the four children in
 * declaration order. bind returns a complete binding only when every view is present; otherwise it
 * reports the first absent id through a NullPointerException. Instances exist only through bind,
 * since the constructor is private.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ActivityPrimaryLoginBinding implements ViewBinding {
    /**
     * Exposed through getRoot as a RelativeLayout, matching the cast made in bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnLogin;

    @NonNull
    public final TextView btnRegister;

    @NonNull
    public final TextView demoBtn;

    @NonNull
    public final ImageView imgLogo;

    private ActivityPrimaryLoginBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView btnLogin, @NonNull TextView btnRegister, @NonNull TextView demoBtn,
            @NonNull ImageView imgLogo) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.btnRegister = btnRegister;
        this.demoBtn = demoBtn;
        this.imgLogo = imgLogo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrimaryLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false, so the root comes back unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrimaryLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so its LayoutParams apply to the root; attaching is done
        // separately so the root, not the parent, reaches bind.
        View root = inflater.inflate(R.layout.activity_primary_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrimaryLoginBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // If only img_logo is absent, the three TextViews are found first and the message then
        // names img_logo.
        missingId: {
            id = R.id.btn_login;
            TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.btn_register;
            TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
            if (btnRegister == null) {
                break missingId;
            }

            id = R.id.demoBtn;
            TextView demoBtn = ViewBindings.findChildViewById(rootView, id);
            if (demoBtn == null) {
                break missingId;
            }

            id = R.id.img_logo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; a root that is not a RelativeLayout
            // throws ClassCastException here.
            return new ActivityPrimaryLoginBinding((RelativeLayout) rootView, btnLogin, btnRegister,
                    demoBtn, imgLogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
