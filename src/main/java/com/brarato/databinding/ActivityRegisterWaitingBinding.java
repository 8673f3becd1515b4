/*
 * Gives typed references to the register-waiting layout: a banner image, two buttons and an
 * included toolbar. inflate produces a detached root and passes it to bind. bind resolves each id
 * in order and hands the included toolbar view to LayoutToolbarBinding.bind, nesting that binding
 * in this one. The first absent id ends binding with a NullPointerException that names it.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ActivityRegisterWaitingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgBanner;

    /**
     * A nested binding rather than a View, giving typed access to the contents of the included
     * toolbar.
     */
    @NonNull
    public final LayoutToolbarBinding includeToolbar;

    @NonNull
    public final TextView previewBtn;

    @NonNull
    public final TextView purchasedBtn;

    private ActivityRegisterWaitingBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imgBanner, @NonNull LayoutToolbarBinding includeToolbar,
            @NonNull TextView previewBtn, @NonNull TextView purchasedBtn) {
        this.rootView = rootView;
        this.imgBanner = imgBanner;
        this.includeToolbar = includeToolbar;
        this.previewBtn = previewBtn;
        this.purchasedBtn = purchasedBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterWaitingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is unattached and gets no container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterWaitingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind receives the layout root; attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.activity_register_waiting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterWaitingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.img_banner;
            ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
            if (imgBanner == null) {
                break missingId;
            }

            id = R.id.include_toolbar;
            // Fetched as a plain View, because its inner views are resolved by
            // LayoutToolbarBinding.bind, not here.
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            // Runs before previewBtn is looked up, so anything this call throws surfaces ahead of
            // a missing previewBtn.
            LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

            id = R.id.previewBtn;
            TextView previewBtn = ViewBindings.findChildViewById(rootView, id);
            if (previewBtn == null) {
                break missingId;
            }

            id = R.id.purchasedBtn;
            TextView purchasedBtn = ViewBindings.findChildViewById(rootView, id);
            if (purchasedBtn == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; another type throws ClassCastException after
            // all lookups succeed.
            return new ActivityRegisterWaitingBinding((LinearLayout) rootView, imgBanner,
                    binding_includeToolbar, previewBtn, purchasedBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
