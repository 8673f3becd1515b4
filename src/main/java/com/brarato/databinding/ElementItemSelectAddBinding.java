/*
 * Wraps the element_item_select_add layout, whose root is itself an ImageView. No children need to
 * be found, so bind only casts the root and stores it twice: once as the root and once as
 * btnAddImage. Inflation delegates to bind just as in the other bindings.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarato.R;

public final class ElementItemSelectAddBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same ImageView as rootView; the layout's root is the button.
   */
  @NonNull
  public final ImageView btnAddImage;

  private ElementItemSelectAddBinding(@NonNull ImageView rootView, @NonNull ImageView btnAddImage) {
    this.rootView = rootView;
    this.btnAddImage = btnAddImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementItemSelectAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementItemSelectAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned, not the parent, because attachToRoot is false. attachToParent true
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.element_item_select_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementItemSelectAddBinding bind(@NonNull View rootView) {
    // Java allows casting null, so without this check a null argument would produce a binding with
    // null fields; here it fails immediately.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the layout root is not an ImageView.
    ImageView btnAddImage = (ImageView) rootView;

    return new ElementItemSelectAddBinding((ImageView) rootView, btnAddImage);
  }
}
