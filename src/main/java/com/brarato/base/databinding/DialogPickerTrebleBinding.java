/*
 * Binds the dialog_picker_treble layout: three WheelPicker columns plus cancel and confirm text
 * views under a LinearLayout root. bind looks up the five views one by one, stops at the first
 * missing id and throws with that resource name, and otherwise returns a holder whose public
 * fields give direct access to each view.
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

public final class DialogPickerTrebleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final WheelPicker centerPicker;

  @NonNull
  public final WheelPicker leftPicker;

  @NonNull
  public final WheelPicker rightPicker;

  private DialogPickerTrebleBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull WheelPicker centerPicker,
      @NonNull WheelPicker leftPicker, @NonNull WheelPicker rightPicker) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.centerPicker = centerPicker;
    this.leftPicker = leftPicker;
    this.rightPicker = rightPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickerTrebleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickerTrebleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_picker_treble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickerTrebleBinding bind(@NonNull View rootView) {
    // Lookups run in the order btnCancel, btnConfirm, centerPicker, leftPicker, rightPicker, which
    // is not left to right on screen; if both leftPicker and centerPicker are absent, id is left
    // at centerPicker and that is the one named.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.centerPicker;
      WheelPicker centerPicker = ViewBindings.findChildViewById(rootView, id);
      if (centerPicker == null) {
        break missingId;
      }

      id = R.id.leftPicker;
      WheelPicker leftPicker = ViewBindings.findChildViewById(rootView, id);
      if (leftPicker == null) {
        break missingId;
      }

      id = R.id.rightPicker;
      WheelPicker rightPicker = ViewBindings.findChildViewById(rootView, id);
      if (rightPicker == null) {
        break missingId;
      }

      // The constructor takes the pickers in center, left, right order, matching the lookups
      // rather than the layout; swapping two of them would still compile because all three are
      // WheelPicker.
      return new DialogPickerTrebleBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          centerPicker, leftPicker, rightPicker);
    }
    // Only reachable through a break, so id here is always one of the five child ids, never the
    // root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
