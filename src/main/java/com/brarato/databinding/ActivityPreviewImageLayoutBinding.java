/*
 * Gives typed references to the views of the preview-image layout, so callers skip repeated id
 * lookups. Both inflate overloads end in bind, which looks up four required children in a fixed
 * order. It then either builds the binding through the private constructor or throws a
 * NullPointerException naming the first id it could not find. Every field is final and set once,
 * so a binding always points at the tree it was built from.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ActivityPreviewImageLayoutBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, whose return type is narrowed to LinearLayout
     * so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView confirmBtn;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleTxt;

    private ActivityPreviewImageLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancelBtn, @NonNull TextView confirmBtn,
            @NonNull RecyclerView recyclerView, @NonNull TextView titleTxt) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.confirmBtn = confirmBtn;
        this.recyclerView = recyclerView;
        this.titleTxt = titleTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreviewImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent no LayoutParams from a container are applied to the root and nothing
        // is attached, so the caller must place getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreviewImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the returned view is the
        // layout's own root, which bind needs, not the parent; a true attachToParent with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.activity_preview_image_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreviewImageLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run cancelBtn, confirmBtn, recyclerView, titleTxt; if confirmBtn and titleTxt
        // are both absent, only confirmBtn is named in the exception.
        missingId: {
            id = R.id.cancelBtn;
            TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.confirmBtn;
            TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.titleTxt;
            TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
            if (titleTxt == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; another root type ends in
            // ClassCastException instead of the missing-view exception.
            return new ActivityPreviewImageLayoutBinding((LinearLayout) rootView, cancelBtn,
                    confirmBtn, recyclerView, titleTxt);
        }
        // getResourceName turns the numeric id into its full resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
