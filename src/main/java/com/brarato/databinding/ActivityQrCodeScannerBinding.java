/*
 * Gives typed references to the QR scanner screen: a flash button, a Toolbar with its title text
 * and a ZXingView. inflate inflates detached, optionally adds the root to a parent, and hands it
 * to bind. bind checks four ids in order and stops at the first missing one with a
 * NullPointerException naming it. The container field is not looked up at all but is the root view
 * itself.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.brarato.R;

public final class ActivityQrCodeScannerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnFlash;

    /**
     * Holds the same object as rootView, since bind fills it from the root rather than by id.
     */
    @NonNull
    public final RelativeLayout reContainer;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTxt;

    @NonNull
    public final ZXingView zbarView;

    private ActivityQrCodeScannerBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView btnFlash, @NonNull RelativeLayout reContainer,
            @NonNull Toolbar toolbar, @NonNull TextView toolbarTxt, @NonNull ZXingView zbarView) {
        this.rootView = rootView;
        this.btnFlash = btnFlash;
        this.reContainer = reContainer;
        this.toolbar = toolbar;
        this.toolbarTxt = toolbarTxt;
        this.zbarView = zbarView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrCodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root unattached and without container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrCodeScannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root; when attachToParent is true
        // the parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_qr_code_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrCodeScannerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Order is btn_flash, toolbar, toolbarTxt, zbarView; with toolbar and zbarView both
        // absent, toolbar is the one reported.
        missingId: {
            id = R.id.btn_flash;
            ImageView btnFlash = ViewBindings.findChildViewById(rootView, id);
            if (btnFlash == null) {
                break missingId;
            }

            // Cast instead of searched, so it needs no id check; it runs only after btn_flash is
            // found, so a root that is not a RelativeLayout throws ClassCastException at this
            // point.
            RelativeLayout reContainer = (RelativeLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarTxt;
            TextView toolbarTxt = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTxt == null) {
                break missingId;
            }

            id = R.id.zbarView;
            ZXingView zbarView = ViewBindings.findChildViewById(rootView, id);
            if (zbarView == null) {
                break missingId;
            }

            return new ActivityQrCodeScannerBinding((RelativeLayout) rootView, btnFlash,
                    reContainer, toolbar, toolbarTxt, zbarView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
