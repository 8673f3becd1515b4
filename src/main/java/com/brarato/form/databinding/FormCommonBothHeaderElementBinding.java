/*
 * Binds the form_common_both_header_element layout, which has a RelativeLayout root and two text
 * views, header and tv_right. bind reuses the root itself as container and looks up the two texts
 * by id. The first one it cannot find is reported in a NullPointerException.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.form.R;

public final class FormCommonBothHeaderElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as the root, because bind casts rootView into it and does not search
   * the children.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView tvRight;

  private FormCommonBothHeaderElementBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView header, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormCommonBothHeaderElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormCommonBothHeaderElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null, since addView is called on it
    // below.
    View root = inflater.inflate(R.layout.form_common_both_header_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormCommonBothHeaderElementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any missing text is reported.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tv_right;
      // findChildViewById is generic. If a view with this id exists but is not a TextView, the
      // assignment throws ClassCastException instead of breaking out of the block.
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      return new FormCommonBothHeaderElementBinding((RelativeLayout) rootView, container, header,
          tvRight);
    }
    // For example, if header is present and tv_right is missing, id is R.id.tv_right and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
