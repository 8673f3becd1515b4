/*
 * Binds the custom_list_icon_item layout, a ConstraintLayout root with ten required children: two
 * ImageViews, two LinearLayouts, five TextViews and a stroke-line View. inflate creates the tree
 * and hands it to bind. bind resolves each child in declaration order and stops at the first one
 * missing. The result is a fixed set of final references, so code that fills a list row reads
 * fields instead of repeating findViewById calls.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class CustomListIconItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgLeftIcon;

  @NonNull
  public final ImageView imgRightIcon;

  @NonNull
  public final LinearLayout llArrow;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final TextView txMsgCount;

  @NonNull
  public final TextView txtSubTitle;

  @NonNull
  public final TextView txtSubTitleRight;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleRight;

  @NonNull
  public final View vStrokeLine;

  /**
   * Parameter order must match the arguments in bind; several parameters share a type, so a
   * mismatch compiles but wires a field to the wrong view.
   */
  private CustomListIconItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgLeftIcon, @NonNull ImageView imgRightIcon,
      @NonNull LinearLayout llArrow, @NonNull LinearLayout llRight, @NonNull TextView txMsgCount,
      @NonNull TextView txtSubTitle, @NonNull TextView txtSubTitleRight, @NonNull TextView txtTitle,
      @NonNull TextView txtTitleRight, @NonNull View vStrokeLine) {
    this.rootView = rootView;
    this.imgLeftIcon = imgLeftIcon;
    this.imgRightIcon = imgRightIcon;
    this.llArrow = llArrow;
    this.llRight = llRight;
    this.txMsgCount = txMsgCount;
    this.txtSubTitle = txtSubTitle;
    this.txtSubTitleRight = txtSubTitleRight;
    this.txtTitle = txtTitle;
    this.txtTitleRight = txtTitleRight;
    this.vStrokeLine = vStrokeLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomListIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomListIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true leads to parent.addView, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.custom_list_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomListIconItemBinding bind(@NonNull View rootView) {
    int id;
    // All ten lookups share one id variable, so after a break it names the missing view; if
    // img_left_icon, img_right_icon, ll_arrow and ll_right are found but tx_msg_count is not, the
    // message ends with the resource name of tx_msg_count.
    missingId: {
      id = R.id.img_left_icon;
      ImageView imgLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgLeftIcon == null) {
        break missingId;
      }

      id = R.id.img_right_icon;
      ImageView imgRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRightIcon == null) {
        break missingId;
      }

      id = R.id.ll_arrow;
      LinearLayout llArrow = ViewBindings.findChildViewById(rootView, id);
      if (llArrow == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.tx_msg_count;
      TextView txMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (txMsgCount == null) {
        break missingId;
      }

      id = R.id.txt_sub_title;
      TextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_sub_title_right;
      TextView txtSubTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitleRight == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Because every child is required, a layout variant that omits any of these IDs, even
      // txt_title_right, makes bind throw instead of returning a partial binding.
      id = R.id.txt_title_right;
      TextView txtTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleRight == null) {
        break missingId;
      }

      id = R.id.v_stroke_line;
      // vStrokeLine is typed as plain View, so only the presence of the ID is checked, not the
      // widget class.
      View vStrokeLine = ViewBindings.findChildViewById(rootView, id);
      if (vStrokeLine == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, matching getRoot's return type; a tree with a
      // different root type throws ClassCastException here.
      return new CustomListIconItemBinding((ConstraintLayout) rootView, imgLeftIcon, imgRightIcon,
          llArrow, llRight, txMsgCount, txtSubTitle, txtSubTitleRight, txtTitle, txtTitleRight,
          vStrokeLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
