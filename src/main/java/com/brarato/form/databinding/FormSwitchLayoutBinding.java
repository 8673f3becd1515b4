/*
 * Binds the views of the form_switch_layout resource: the inflate methods build the view tree, add
 * it to the parent only when asked, then pass the root to bind. bind looks up the toggle and the
 * title by id and wraps them with the root. If a child is missing, it throws a
 * NullPointerException naming the resource of the first missing one. The root also serves as
 * linearLayout2, so the layout's root must be a ConstraintLayout.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.form.R;

public final class FormSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleButton elementSwitch;

  @NonNull
  public final TextView elementTitle;

  @NonNull
  public final ConstraintLayout linearLayout2;

  private FormSwitchLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleButton elementSwitch, @NonNull TextView elementTitle,
      @NonNull ConstraintLayout linearLayout2) {
    this.rootView = rootView;
    this.elementSwitch = elementSwitch;
    this.elementTitle = elementTitle;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the inflated root rather than the
    // parent, while a non-null parent still supplies layout params; the root is then added by hand
    // below.
    View root = inflater.inflate(R.layout.form_switch_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormSwitchLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the id that failed, so only the first missing view is reported.
    missingId: {
      id = R.id.element_switch;
      ToggleButton elementSwitch = ViewBindings.findChildViewById(rootView, id);
      if (elementSwitch == null) {
        break missingId;
      }

      id = R.id.elementTitle;
      TextView elementTitle = ViewBindings.findChildViewById(rootView, id);
      if (elementTitle == null) {
        break missingId;
      }

      // linearLayout2 is the root view itself, cast rather than looked up; a root of another type
      // throws ClassCastException here.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      return new FormSwitchLayoutBinding((ConstraintLayout) rootView, elementSwitch, elementTitle,
          linearLayout2);
    }
    // getResourceName turns the numeric id into the "package:type/entry" form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
