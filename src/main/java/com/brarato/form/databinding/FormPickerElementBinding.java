/*
 * Binds the form_picker_element layout, which has a ConstraintLayout root. Its children are an
 * arrow ImageView, a title TextView and a value view of type NoScrollTextView. bind finds the
 * three children by id and reuses the root as linearLayout4. The first id it cannot find is named
 * in a NullPointerException.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.form.R;
import com.brarato.form.view.NoScrollTextView;

public final class FormPickerElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArrowRight;

  /**
   * This is the same object as rootView, taken from the root by a cast and not found among the
   * children.
   */
  @NonNull
  public final ConstraintLayout linearLayout4;

  @NonNull
  public final TextView title;

  @NonNull
  public final NoScrollTextView value;

  private FormPickerElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgArrowRight, @NonNull ConstraintLayout linearLayout4,
      @NonNull TextView title, @NonNull NoScrollTextView value) {
    this.rootView = rootView;
    this.imgArrowRight = imgArrowRight;
    this.linearLayout4 = linearLayout4;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormPickerElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormPickerElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The view is attached below by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.form_picker_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormPickerElementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The search order is img_arrow_right, title, value. The first id that fails is the one
      // reported.
      id = R.id.img_arrow_right;
      ImageView imgArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowRight == null) {
        break missingId;
      }

      // This cast runs after the arrow is found. A root that is not a ConstraintLayout then throws
      // ClassCastException before title or value are checked.
      ConstraintLayout linearLayout4 = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      // The result is cast to NoScrollTextView. A view under this id of another class throws
      // ClassCastException rather than breaking out.
      NoScrollTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new FormPickerElementBinding((ConstraintLayout) rootView, imgArrowRight,
          linearLayout4, title, value);
    }
    // For example, if the arrow and title are found but value is not, id holds R.id.value and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
