/*
 * Binds the custom_list_item layout, a ConstraintLayout with two ImageViews, a title container
 * LinearLayout, two TextViews and a border View. inflate builds the tree and calls bind, which
 * checks each of the six required children in order. A missing child ends binding with a
 * NullPointerException naming its resource ID.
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

public final class CustomListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgLeftIcon;

  @NonNull
  public final ImageView imgRightIcon;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final TextView txTip;

  @NonNull
  public final TextView txTitle;

  @NonNull
  public final View vBorder;

  /**
   * Both ImageViews and both TextViews share types, so this parameter order must match the
   * arguments in bind exactly.
   */
  private CustomListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgLeftIcon, @NonNull ImageView imgRightIcon,
      @NonNull LinearLayout llTitleContainer, @NonNull TextView txTip, @NonNull TextView txTitle,
      @NonNull View vBorder) {
    this.rootView = rootView;
    this.imgLeftIcon = imgLeftIcon;
    this.imgRightIcon = imgRightIcon;
    this.llTitleContainer = llTitleContainer;
    this.txTip = txTip;
    this.txTitle = txTitle;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView after inflation, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.custom_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs such as img_left_icon and img_right_icon are also used by CustomListIconItemBinding,
      // so binding a custom_list_icon_item tree here passes those two lookups and then throws on
      // ll_title_container.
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

      id = R.id.ll_title_container;
      LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContainer == null) {
        break missingId;
      }

      id = R.id.tx_tip;
      TextView txTip = ViewBindings.findChildViewById(rootView, id);
      if (txTip == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // vBorder is a plain View, so any widget with this ID satisfies the check.
      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new CustomListItemBinding((ConstraintLayout) rootView, imgLeftIcon, imgRightIcon,
          llTitleContainer, txTip, txTitle, vBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
