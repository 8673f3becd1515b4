/*
 * Gives typed access to a RelativeLayout-rooted panel with a title, an info text and three
 * controls. The inflate overloads create the tree and pass it to bind. bind resolves five children
 * by id in a fixed order and stops at the first absent one with a NullPointerException naming it.
 * container is never looked up, because it is the root itself.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class LayoutUpdateBoardBinding implements ViewBinding {
  public final TextView btnUpdate;

  public final ImageButton cancelBtn;

  public final TextView confirmBtn;

  public final RelativeLayout container;

  public final TextView infoTxt;

  public final TextView titleTxt;


  private LayoutUpdateBoardBinding(RelativeLayout rootView, TextView btnUpdate,
      ImageButton cancelBtn, TextView confirmBtn, final RelativeLayout container,
      TextView infoTxt, TextView titleTxt) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.container = container;
    this.infoTxt = infoTxt;
    this.titleTxt = titleTxt;
  }

  private final RelativeLayout rootView;

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LayoutUpdateBoardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutUpdateBoardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; the view is added to parent only when attachToParent is true, and that
    // case requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_update_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutUpdateBoardBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_update;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      ImageButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds confirmBtn's id. container and rootView end up
      // as the same object, and a non-RelativeLayout root fails this cast with ClassCastException
      // before the remaining lookups run.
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

      return new LayoutUpdateBoardBinding((RelativeLayout) rootView, btnUpdate, cancelBtn,
          confirmBtn, container, infoTxt, titleTxt);
    }
    // For example, if infoTxt is absent, id equals R.id.infoTxt and the message carries that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
