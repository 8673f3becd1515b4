/*
 * Gives typed references to a form screen made of an included toolbar, a RecyclerView and a save
 * button. inflate produces a detached root and passes it to bind. bind resolves the toolbar first
 * and wraps it in a nested LayoutToolbarBinding, then finds the list and the button. It returns a
 * binding only when all three exist; otherwise the first missing id is reported through a
 * NullPointerException.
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

public final class ActivitySimpleFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding giving typed access to the included toolbar's contents.
     */
    @NonNull
    public final LayoutToolbarBinding includeToolbar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView saveBtn;

    private ActivitySimpleFormBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutToolbarBinding includeToolbar, @NonNull RecyclerView recyclerView,
            @NonNull TextView saveBtn) {
        this.rootView = rootView;
        this.includeToolbar = includeToolbar;
        this.recyclerView = recyclerView;
        this.saveBtn = saveBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySimpleFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root stays unattached and gets no container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimpleFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so bind sees the layout root; addView then attaches it only when
        // asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_simple_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimpleFormBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.include_toolbar;
            // Looked up as a plain View, because LayoutToolbarBinding.bind resolves its inner
            // views.
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            // Runs before recyclerView and saveBtn are found, so anything it throws comes ahead of
            // their missing-view errors.
            LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.saveBtn;
            TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivitySimpleFormBinding((LinearLayout) rootView, binding_includeToolbar,
                    recyclerView, saveBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
