/*
 * Binds form_text_three_element, a LinearLayout root that is also exposed as container and holds a
 * title TextView and two value TextViews. bind casts the root first, then looks up elementTitle,
 * elementValue1 and elementValue2 in that order. The id variable holds the id being tried, so when
 * a lookup returns null the exception message names exactly that view. Both inflate overloads go
 * through bind, so every instance has all four fields set.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class FormTextThreeElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView elementTitle;

  @NonNull
  public final TextView elementValue1;

  @NonNull
  public final TextView elementValue2;

  private FormTextThreeElementBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView elementTitle,
      @NonNull TextView elementValue1, @NonNull TextView elementValue2) {
    this.rootView = rootView;
    this.container = container;
    this.elementTitle = elementTitle;
    this.elementValue1 = elementValue1;
    this.elementValue2 = elementValue2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTextThreeElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormTextThreeElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching by hand keeps the returned view the layout root even when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.form_text_three_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormTextThreeElementBinding bind(@NonNull View rootView) {
    // The root itself doubles as container; the first missing child is reported below.

    LinearLayout container = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.elementTitle;
      TextView elementTitle = ViewBindings.findChildViewById(rootView, id);
      if (elementTitle == null) {
        break missingId;
      }

      id = R.id.elementValue1;
      TextView elementValue1 = ViewBindings.findChildViewById(rootView, id);
      if (elementValue1 == null) {
        break missingId;
      }

      // For example, if elementTitle and elementValue1 are found but elementValue2 is not, id is
      // R.id.elementValue2 when the block is left, and the message carries its resource name.
      id = R.id.elementValue2;
      TextView elementValue2 = ViewBindings.findChildViewById(rootView, id);
      if (elementValue2 == null) {
        break missingId;
      }

      return new FormTextThreeElementBinding((LinearLayout) rootView, container, elementTitle,
          elementValue1, elementValue2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
