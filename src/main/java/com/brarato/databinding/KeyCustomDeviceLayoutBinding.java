/*
 * Binds key_custom_device_layout, a LinearLayout root holding two ImageViews, a platform
 * KeyboardView and three TextViews. inflate inflates the layout unattached, adds it to the parent
 * if requested and then calls bind. bind fetches the six views in a fixed order, each lookup only
 * after the previous one succeeded. It returns the binding only when all six are present;
 * otherwise it throws a NullPointerException naming the first id that was missing.
 */
package com.brarato.databinding;

import android.inputmethodservice.KeyboardView;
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

/**
 * Key custom device layout binding
 * Corresponding layout: key_custom_device_layout.xml
 */
public final class KeyCustomDeviceLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgHide;

    @NonNull
    public final ImageView imgZhi;

    /**
     * This is the android.inputmethodservice KeyboardView, so the layout must declare that class
     * under keyboard_view_device.
     */
    @NonNull
    public final KeyboardView keyboardViewDevice;

    @NonNull
    public final TextView openFlashlight;

    @NonNull
    public final TextView tvUse;

    @NonNull
    public final TextView txCheckTip;

    private KeyCustomDeviceLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgHide,
            @NonNull ImageView imgZhi, @NonNull KeyboardView keyboardViewDevice, @NonNull TextView openFlashlight,
            @NonNull TextView tvUse, @NonNull TextView txCheckTip) {
        this.rootView = rootView;
        this.imgHide = imgHide;
        this.imgZhi = imgZhi;
        this.keyboardViewDevice = keyboardViewDevice;
        this.openFlashlight = openFlashlight;
        this.tvUse = tvUse;
        this.txCheckTip = txCheckTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyCustomDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyCustomDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params suited to that
        // parent and leaves attachment to the step below.
        View root = inflater.inflate(R.layout.key_custom_device_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyCustomDeviceLayoutBinding bind(@NonNull View rootView) {
        // id follows each lookup, so after a miss it is the id reported in the exception message.
        int id = R.id.img_hide;
        ImageView imgHide = ViewBindings.findChildViewById(rootView, id);
        // Lookups run in the order img_hide, img_zhi, keyboard_view_device, open_flashlight,
        // tv_use, tx_check_tip; if tv_use and tx_check_tip are both absent, only tv_use is
        // reported.
        if (imgHide != null) {
            id = R.id.img_zhi;
            ImageView imgZhi = ViewBindings.findChildViewById(rootView, id);
            if (imgZhi != null) {
                id = R.id.keyboard_view_device;
                KeyboardView keyboardViewDevice = ViewBindings.findChildViewById(rootView, id);
                if (keyboardViewDevice != null) {
                    id = R.id.open_flashlight;
                    TextView openFlashlight = ViewBindings.findChildViewById(rootView, id);
                    if (openFlashlight != null) {
                        id = R.id.tv_use;
                        TextView tvUse = ViewBindings.findChildViewById(rootView, id);
                        if (tvUse != null) {
                            id = R.id.tx_check_tip;
                            TextView txCheckTip = ViewBindings.findChildViewById(rootView, id);
                            if (txCheckTip != null) {
                                // The root is cast to LinearLayout only here, so a root of another
                                // type fails only after every child lookup has succeeded.
                                return new KeyCustomDeviceLayoutBinding((LinearLayout) rootView, imgHide, imgZhi,
                                        keyboardViewDevice, openFlashlight, tvUse, txCheckTip);
                            }
                        }
                    }
                }
            }
        }
        // Example: if open_flashlight is missing, id equals R.id.open_flashlight at this point and
        // its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
