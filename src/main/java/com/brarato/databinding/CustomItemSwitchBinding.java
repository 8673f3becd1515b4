/*
 * Binds the custom_item_switch layout, a RelativeLayout with a divider View, a ToggleButton and a
 * title TextView. inflate builds the tree and passes it to bind, which checks the three required
 * children in order and throws on the first absent one. The fields are final and set once, so they
 * keep pointing at the views found at bind time.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class CustomItemSwitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ToggleButton toggleBtn;

  @NonNull
  public final TextView tvTitle;

  private CustomItemSwitchBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ToggleButton toggleBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.toggleBtn = toggleBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView is called on it.
    View root = inflater.inflate(R.layout.custom_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // divider is typed as plain View, so any view with this ID satisfies the lookup, while
      // toggleBtn must be a ToggleButton or the assignment fails with ClassCastException.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.toggleBtn;
      ToggleButton toggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a RelativeLayout.
      return new CustomItemSwitchBinding((RelativeLayout) rootView, divider, toggleBtn, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
