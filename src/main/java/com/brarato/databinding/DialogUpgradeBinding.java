/*
 * Binds the upgrade dialog layout, whose root is a RelativeLayout, to typed fields. The fields are
 * an update text, an image cancel button, a confirm text, info and title texts, and the root again
 * as container. inflate creates the tree and delegates to bind. bind checks each required child in
 * turn and throws with the missing id's name on the first gap. Unlike the LinearLayout dialogs,
 * the container alias is taken partway through the lookups rather than first.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class DialogUpgradeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final ImageButton cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView infoTxt;

  @NonNull
  public final TextView titleTxt;

  /**
   * Argument order follows the alphabetical field order, with container in the middle, so bind
   * must pass the root in that fourth slot.
   */
  private DialogUpgradeBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnUpdate,
      @NonNull ImageButton cancelBtn, @NonNull TextView confirmBtn,
      @NonNull RelativeLayout container, @NonNull TextView infoTxt, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.container = container;
    this.infoTxt = infoTxt;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView after inflating with false; a null parent with attachToParent
    // true throws there.
    View root = inflater.inflate(R.layout.dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // The resource id is btn_update while the field is btnUpdate; the field name is the
      // camel-case form of the id.
      id = R.id.btn_update;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      // cancelBtn is an ImageButton, not a TextView; a mismatched view class with this id throws
      // ClassCastException at this assignment.
      ImageButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // The root cast runs only after the first three children are found, so a layout missing
      // confirmBtn reports that id before a wrong root type could surface.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.infoTxt;
      TextView infoTxt = ViewBindings.findChildViewById(rootView, id);
      if (infoTxt == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The root is passed both as rootView and as container.
      return new DialogUpgradeBinding((RelativeLayout) rootView, btnUpdate, cancelBtn, confirmBtn,
          container, infoTxt, titleTxt);
    }
    // id names the child that was not found, e.g. R.id.infoTxt if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
