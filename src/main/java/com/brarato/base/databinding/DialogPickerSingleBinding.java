/*
 * Binds the dialog_picker_single layout: one WheelPicker plus cancel and OK text views under a
 * LinearLayout root. bind looks up cancelBtn, okBtn and wheelView in that order and returns a
 * holder only when all three exist; otherwise it throws and names the first one that is absent.
 */
package com.brarato.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.brarato.base.R;

public final class DialogPickerSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final WheelPicker wheelView;

  private DialogPickerSingleBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView okBtn, @NonNull WheelPicker wheelView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.okBtn = okBtn;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickerSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation itself; addView below does it when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_picker_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickerSingleBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the exception after the labeled block names the right view; if
    // only wheelView is missing, both buttons are found first and the message names wheelView.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.okBtn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.wheelView;
      WheelPicker wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout only throws
      // ClassCastException once all three children are found.
      return new DialogPickerSingleBinding((LinearLayout) rootView, cancelBtn, okBtn, wheelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
