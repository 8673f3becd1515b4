/*
 * Gives typed access to the left and right WheelPicker views of the double_picker_element layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind, which finds each wheel by id
 * and returns a binding that holds them. If a wheel cannot be found, bind throws a
 * NullPointerException that names the missing id.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.brarato.form.R;

public final class DoublePickerElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelPicker wheelLeft;

  @NonNull
  public final WheelPicker wheelRight;

  private DoublePickerElementBinding(@NonNull LinearLayout rootView,
      @NonNull WheelPicker wheelLeft, @NonNull WheelPicker wheelRight) {
    this.rootView = rootView;
    this.wheelLeft = wheelLeft;
    this.wheelRight = wheelRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoublePickerElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoublePickerElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only affects the layout params built for the root. The view is attached by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.double_picker_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoublePickerElementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // The wheels are searched left first, then right. The search stops at the first miss, so when
    // both are missing only wheel_left is reported.
    missingId: {
      id = R.id.wheel_left;
      WheelPicker wheelLeft = ViewBindings.findChildViewById(rootView, id);
      if (wheelLeft == null) {
        break missingId;
      }

      id = R.id.wheel_right;
      WheelPicker wheelRight = ViewBindings.findChildViewById(rootView, id);
      if (wheelRight == null) {
        break missingId;
      }

      // The cast runs only after both wheels are found, so a root that is not a LinearLayout fails
      // with ClassCastException rather than the missing-view error.
      return new DoublePickerElementBinding((LinearLayout) rootView, wheelLeft, wheelRight);
    }
    // getResourceName turns the failed int id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
