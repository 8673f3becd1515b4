/*
 * Binds the form_text_element layout to its title and value text views. inflate builds the tree
 * unattached, optionally adds it to the parent, and passes the root to bind. bind looks up both
 * children by id, then wraps them with the root cast to LinearLayout. A missing child stops
 * binding with a NullPointerException that names the resource of the first id not found.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.form.R;

public final class FormTextElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView elementTitle;

  @NonNull
  public final AppCompatTextView elementValue;

  private FormTextElementBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView elementTitle, @NonNull AppCompatTextView elementValue) {
    this.rootView = rootView;
    this.elementTitle = elementTitle;
    this.elementValue = elementValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTextElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormTextElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root itself is returned because attachment is done separately; a null parent
    // with attachToParent true throws when addView is called.
    View root = inflater.inflate(R.layout.form_text_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormTextElementBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing
    int id;
    // Title is looked up before value; if the title is missing, the break exits with id still
    // pointing at it, so the value is never searched.
    missingId: {
      id = R.id.elementTitle;
      AppCompatTextView elementTitle = ViewBindings.findChildViewById(rootView, id);
      if (elementTitle == null) {
        break missingId;
      }

      id = R.id.elementValue;
      AppCompatTextView elementValue = ViewBindings.findChildViewById(rootView, id);
      if (elementValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FormTextElementBinding((LinearLayout) rootView, elementTitle, elementValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
