/*
 * Binds the form_item_check_element layout, a RelativeLayout root with a title text, a value text
 * and an image. bind looks the three up by id in that order. Both inflate overloads and callers
 * with an existing root get back either a binding whose fields are all non-null or a
 * NullPointerException naming the first absent id.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class FormItemCheckElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView elementTitle;

  @NonNull
  public final TextView elementValue;

  @NonNull
  public final ImageView img;

  private FormItemCheckElementBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView elementTitle, @NonNull TextView elementValue, @NonNull ImageView img) {
    this.rootView = rootView;
    this.elementTitle = elementTitle;
    this.elementValue = elementValue;
    this.img = img;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormItemCheckElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormItemCheckElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root, which is
    // what bind expects; attaching, if asked, happens through addView on a parent that must then
    // be non-null.
    View root = inflater.inflate(R.layout.form_item_check_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormItemCheckElementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.elementTitle;
      TextView elementTitle = ViewBindings.findChildViewById(rootView, id);
      if (elementTitle == null) {
        break missingId;
      }

      id = R.id.elementValue;
      TextView elementValue = ViewBindings.findChildViewById(rootView, id);
      if (elementValue == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups, so a wrong root type surfaces as
      // ClassCastException only when every child is present.
      return new FormItemCheckElementBinding((RelativeLayout) rootView, elementTitle, elementValue,
          img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
