/*
 * Typed view references for activity_estate_index: an empty-state include, a toolbar include, an
 * IndexSideBar, a RecyclerView and a tip text. bind checks each ID in order and throws on the
 * first one that is absent. Each included layout is wrapped in its own binding right after it is
 * found, so nested bind calls run between the outer lookups.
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
import com.brarato.ui.widget.IndexSideBar;

public final class ActivityEstateIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyViewBinding includeEmpty;

  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  @NonNull
  public final IndexSideBar indexBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tipTxt;

  private ActivityEstateIndexBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyViewBinding includeEmpty, @NonNull LayoutToolbarBinding includeToolbar,
      @NonNull IndexSideBar indexBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView tipTxt) {
    this.rootView = rootView;
    this.includeEmpty = includeEmpty;
    this.includeToolbar = includeToolbar;
    this.indexBar = indexBar;
    this.recyclerView = recyclerView;
    this.tipTxt = tipTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEstateIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEstateIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params. The root is attached separately when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_estate_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEstateIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include's ID is looked up as a plain View, and EmptyViewBinding.bind then resolves its
      // children.
      id = R.id.include_empty;
      View includeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includeEmpty == null) {
        break missingId;
      }
      // Any failure raised by EmptyViewBinding.bind happens here, before the toolbar and later IDs
      // are checked.
      EmptyViewBinding binding_includeEmpty = EmptyViewBinding.bind(includeEmpty);

      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

      id = R.id.indexBar;
      IndexSideBar indexBar = ViewBindings.findChildViewById(rootView, id);
      if (indexBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tipTxt;
      TextView tipTxt = ViewBindings.findChildViewById(rootView, id);
      if (tipTxt == null) {
        break missingId;
      }

      // Requires a LinearLayout root. The nested bindings are stored here, not the raw include
      // views.
      return new ActivityEstateIndexBinding((LinearLayout) rootView, binding_includeEmpty,
          binding_includeToolbar, indexBar, recyclerView, tipTxt);
    }
    // Example: with include_empty and include_toolbar present but indexBar absent, id is
    // R.id.indexBar and its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
