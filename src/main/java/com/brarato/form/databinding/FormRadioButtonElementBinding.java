/*
 * Binds the form_radio_button_element layout, which has a LinearLayout root and a single
 * RadioGroup child. Both inflate overloads end in bind, which finds the group by id and returns a
 * binding holding it. If the group is absent, bind throws a NullPointerException naming its id.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.form.R;

public final class FormRadioButtonElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  private FormRadioButtonElementBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormRadioButtonElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormRadioButtonElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent must be non-null when attachToParent is true, because addView is called on it
    // below.
    View root = inflater.inflate(R.layout.form_radio_button_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormRadioButtonElementBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    // The labeled block is kept even for this single lookup, so the error path is the same as in
    // bindings with several children.
    missingId: {
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The cast runs after the lookup. A root of the wrong type therefore throws
      // ClassCastException only when the group is present.
      return new FormRadioButtonElementBinding((LinearLayout) rootView, radioGroup);
    }
    // Here id can only be R.id.radioGroup, so the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
