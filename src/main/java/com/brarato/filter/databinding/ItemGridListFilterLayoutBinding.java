/*
 * Binds item_grid_list_filter_layout, whose root is itself a TextView, so rootView and tvContent
 * hold the same object. inflate inflates without attaching, adds the root to the parent only when
 * asked, and then hands it to bind, which casts it instead of searching for a child by ID.
 */
package com.brarato.filter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarato.filter.R;

public final class ItemGridListFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private ItemGridListFilterLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridListFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridListFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView call below to succeed.
    View root = inflater.inflate(R.layout.item_grid_list_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridListFilterLayoutBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so this check throws an exception that names the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup is needed because the content view is the root; the cast throws
    // ClassCastException if the root is not a TextView.
    TextView tvContent = (TextView) rootView;

    return new ItemGridListFilterLayoutBinding((TextView) rootView, tvContent);
  }
}
