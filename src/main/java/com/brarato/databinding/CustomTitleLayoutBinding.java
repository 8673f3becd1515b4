/*
 * Binds the custom title layout, whose root is a ConstraintLayout, to typed fields for an icon, a
 * tip text, a title text and two plain views. Both inflate overloads inflate the layout detached,
 * attach it only on request, and then bind the new root. bind looks up five children by ID and
 * throws an exception naming the first one that is absent.
 */
package com.brarato.databinding;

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

import com.brarato.R;

public final class CustomTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgRightIcon;

  @NonNull
  public final TextView txtTip;

  @NonNull
  public final TextView txtTitle;

  /**
   * vBorderBottom and vLeftLine are bound as plain View, so only View methods are available on
   * them through this binding.
   */
  @NonNull
  public final View vBorderBottom;

  @NonNull
  public final View vLeftLine;

  private CustomTitleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgRightIcon, @NonNull TextView txtTip, @NonNull TextView txtTitle,
      @NonNull View vBorderBottom, @NonNull View vLeftLine) {
    this.rootView = rootView;
    this.imgRightIcon = imgRightIcon;
    this.txtTip = txtTip;
    this.txtTitle = txtTitle;
    this.vBorderBottom = vBorderBottom;
    this.vLeftLine = vLeftLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards lets parent, when given, supply layout
    // params while attachToParent alone decides attachment; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.custom_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTitleLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.img_right_icon;
      ImageView imgRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRightIcon == null) {
        break missingId;
      }

      id = R.id.txt_tip;
      TextView txtTip = ViewBindings.findChildViewById(rootView, id);
      if (txtTip == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.v_border_bottom;
      View vBorderBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBorderBottom == null) {
        break missingId;
      }

      id = R.id.v_left_line;
      View vLeftLine = ViewBindings.findChildViewById(rootView, id);
      if (vLeftLine == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type fails with
      // ClassCastException rather than with the missing-view error.
      return new CustomTitleLayoutBinding((ConstraintLayout) rootView, imgRightIcon, txtTip,
          txtTitle, vBorderBottom, vLeftLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
