/*
 * Binds the item_multi_picker layout, exposing its SmoothCheckBox and title text so a picker row
 * can be filled in. inflate builds the tree unattached, adds it to the parent only when asked, and
 * then calls bind. bind looks up the checkbox first and the title second. The first lookup that
 * returns null aborts with a NullPointerException naming that id's resource.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.form.R;
import com.brarato.form.model.helpers.SmoothCheckBox;

public final class ItemMultiPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmoothCheckBox smoothCheckbox;

  @NonNull
  public final TextView txTitle;

  private ItemMultiPickerBinding(@NonNull LinearLayout rootView,
      @NonNull SmoothCheckBox smoothCheckbox, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.smoothCheckbox = smoothCheckbox;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_multi_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiPickerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing
    int id;
    // On each null lookup the break skips the constructor and falls to the throw, where id still
    // holds the id that failed.
    missingId: {
      id = R.id.smooth_checkbox;
      SmoothCheckBox smoothCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (smoothCheckbox == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // Only reached when both children exist; the root must be a LinearLayout for this cast to
      // succeed.
      return new ItemMultiPickerBinding((LinearLayout) rootView, smoothCheckbox, txTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
