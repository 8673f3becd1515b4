/*
 * Binds the divider element layout, which has no child views to look up, so the binding only wraps
 * the root view of whatever class the layout uses. inflate creates it and bind wraps it.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarato.R;

public final class ElementDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ElementDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the view is added to parent here, and a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.element_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementDividerBinding bind(@NonNull View rootView) {
    // With no children to check, the only failure bind reports is a null root, which it throws as
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ElementDividerBinding(rootView);
  }
}
