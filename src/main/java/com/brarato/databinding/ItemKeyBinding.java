/*
 * Binds the item_key layout, a ConstraintLayout root containing an ImageView and a TextView.
 * inflate creates the view, optionally adds it to the parent and calls bind. bind takes the root
 * itself as itemParent, then looks up iv_keyDelete and tv_num among its descendants. If either is
 * absent it throws, naming the first missing id.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

/**
 * Item Key binding
 * Corresponding layout: item_key.xml
 */
public final class ItemKeyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; both constructor arguments receive the cast root.
     */
    @NonNull
    public final ConstraintLayout itemParent;

    @NonNull
    public final ImageView ivKeyDelete;

    @NonNull
    public final TextView tvNum;

    private ItemKeyBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout itemParent,
            @NonNull ImageView ivKeyDelete,
            @NonNull TextView tvNum) {
        this.rootView = rootView;
        this.itemParent = itemParent;
        this.ivKeyDelete = ivKeyDelete;
        this.tvNum = tvNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemKeyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemKeyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_key, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKeyBinding bind(@NonNull View rootView) {
        // The root view is itself the item_parent view
        ConstraintLayout itemParent = (ConstraintLayout) rootView;
        // id tracks the current lookup so the error message below can name whichever view was not
        // found; because the root was cast first, a root of another type fails before any child is
        // checked.
        int id = R.id.iv_keyDelete;
        ImageView ivKeyDelete = ViewBindings.findChildViewById(rootView, id);
        if (ivKeyDelete != null) {
            id = R.id.tv_num;
            // Reached only when iv_keyDelete exists; tv_num is required as well.
            TextView tvNum = ViewBindings.findChildViewById(rootView, id);
            if (tvNum != null) {
                return new ItemKeyBinding(itemParent, itemParent, ivKeyDelete, tvNum);
            }
        }
        // On failure id is iv_keyDelete or tv_num, and its resource name goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
