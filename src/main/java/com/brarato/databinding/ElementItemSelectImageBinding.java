/*
 * Binds the element_item_select_image layout: a preview image and a remove button inside a
 * FrameLayout root. inflate builds the tree and passes it to bind. bind finds both children and
 * fails with the resource name of the first one that is missing.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ElementItemSelectImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView removeBtn;

  private ElementItemSelectImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView previewImage, @NonNull ImageView removeBtn) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.removeBtn = removeBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementItemSelectImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root carries no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementItemSelectImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater generate suitable layout params. attachToRoot false
    // keeps the inflated root as the return value. Manual addView then attaches it and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.element_item_select_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementItemSelectImageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // preview_image is checked before remove_btn. If both are missing, the message names
    // preview_image, because id still holds R.id.preview_image at the break.
    missingId: {
      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.remove_btn;
      ImageView removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both children are found; another root type
      // raises ClassCastException here.
      return new ElementItemSelectImageBinding((FrameLayout) rootView, previewImage, removeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
