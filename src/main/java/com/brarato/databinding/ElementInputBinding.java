/*
 * Gives typed access to the element_input layout: a suffix icon, a tip icon, a title, a share text
 * and an XEditText value field under a LinearLayout root. Inflation creates the tree and delegates
 * to bind. bind walks the five ids in a fixed order and throws on the first one it cannot find.
 * The holder's fields are final, so a binding always reflects the tree it was built from.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;
import com.brarato.ui.widget.XEditText;

public final class ElementInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconSuffix;

  @NonNull
  public final ImageView tipIcon;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final AppCompatTextView txShare;

  /**
   * Declared as XEditText, so the view under valueTxt must be that class or a subclass; a plain
   * EditText there fails with ClassCastException during bind.
   */
  @NonNull
  public final XEditText valueTxt;

  private ElementInputBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconSuffix,
      @NonNull ImageView tipIcon, @NonNull TextView titleTxt, @NonNull AppCompatTextView txShare,
      @NonNull XEditText valueTxt) {
    this.rootView = rootView;
    this.iconSuffix = iconSuffix;
    this.tipIcon = tipIcon;
    this.titleTxt = titleTxt;
    this.txShare = txShare;
    this.valueTxt = valueTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree whose root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the root rather than the parent, which bind
    // requires. Attachment, if requested, happens with addView on a parent that must then be
    // non-null.
    View root = inflater.inflate(R.layout.element_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementInputBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // The order of checks decides which missing id is reported. If tipIcon and tx_share are both
    // absent, id stops at R.id.tipIcon and only that name is thrown.
    missingId: {
      id = R.id.icon_suffix;
      ImageView iconSuffix = ViewBindings.findChildViewById(rootView, id);
      if (iconSuffix == null) {
        break missingId;
      }

      id = R.id.tipIcon;
      ImageView tipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipIcon == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.tx_share;
      AppCompatTextView txShare = ViewBindings.findChildViewById(rootView, id);
      if (txShare == null) {
        break missingId;
      }

      id = R.id.valueTxt;
      XEditText valueTxt = ViewBindings.findChildViewById(rootView, id);
      if (valueTxt == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after every child lookup, so a root of another type fails
      // here with ClassCastException.
      return new ElementInputBinding((LinearLayout) rootView, iconSuffix, tipIcon, titleTxt, txShare,
          valueTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
