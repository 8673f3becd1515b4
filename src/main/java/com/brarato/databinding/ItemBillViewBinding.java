/*
 * Binds item_bill_view, a LinearLayout root carrying a check image, three LinearLayout containers,
 * two RelativeLayout containers and six TextViews. bind checks all twelve children by id in a
 * fixed order and stops at the first one missing, so a binding exists only when every child was
 * found. Callers then fill the text views and containers through the public fields. The root
 * itself is reachable only through getRoot.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ItemBillViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final LinearLayout llCheckContainer;

  @NonNull
  public final LinearLayout llItemContainer;

  @NonNull
  public final LinearLayout llPaymentsContainer;

  @NonNull
  public final RelativeLayout reEndContainer;

  @NonNull
  public final RelativeLayout reStartContainer;

  @NonNull
  public final TextView txtAmount;

  @NonNull
  public final TextView txtDeadLine;

  @NonNull
  public final TextView txtMergeStatus;

  @NonNull
  public final TextView txtRentEnd;

  @NonNull
  public final TextView txtRentStart;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances come only from bind, which passes each reference only after checking it
   * is non-null.
   */
  private ItemBillViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCheck,
      @NonNull LinearLayout llCheckContainer, @NonNull LinearLayout llItemContainer,
      @NonNull LinearLayout llPaymentsContainer, @NonNull RelativeLayout reEndContainer,
      @NonNull RelativeLayout reStartContainer, @NonNull TextView txtAmount,
      @NonNull TextView txtDeadLine, @NonNull TextView txtMergeStatus, @NonNull TextView txtRentEnd,
      @NonNull TextView txtRentStart, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgCheck = imgCheck;
    this.llCheckContainer = llCheckContainer;
    this.llItemContainer = llItemContainer;
    this.llPaymentsContainer = llPaymentsContainer;
    this.reEndContainer = reEndContainer;
    this.reStartContainer = reStartContainer;
    this.txtAmount = txtAmount;
    this.txtDeadLine = txtDeadLine;
    this.txtMergeStatus = txtMergeStatus;
    this.txtRentEnd = txtRentEnd;
    this.txtRentStart = txtRentStart;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root rather than parent, which is what
    // bind casts to LinearLayout; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_bill_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The order of the lookups matters only for which id is reported when several children are
    // missing, since the block is left at the first null.
    missingId: {
      id = R.id.img_check;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.ll_check_container;
      LinearLayout llCheckContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCheckContainer == null) {
        break missingId;
      }

      id = R.id.ll_item_container;
      LinearLayout llItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (llItemContainer == null) {
        break missingId;
      }

      id = R.id.ll_payments_container;
      LinearLayout llPaymentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentsContainer == null) {
        break missingId;
      }

      // re_end_container is checked before re_start_container, so a layout missing both is
      // reported as missing re_end_container.
      id = R.id.re_end_container;
      RelativeLayout reEndContainer = ViewBindings.findChildViewById(rootView, id);
      if (reEndContainer == null) {
        break missingId;
      }

      id = R.id.re_start_container;
      RelativeLayout reStartContainer = ViewBindings.findChildViewById(rootView, id);
      if (reStartContainer == null) {
        break missingId;
      }

      id = R.id.txt_amount;
      TextView txtAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtAmount == null) {
        break missingId;
      }

      id = R.id.txt_dead_line;
      TextView txtDeadLine = ViewBindings.findChildViewById(rootView, id);
      if (txtDeadLine == null) {
        break missingId;
      }

      id = R.id.txt_merge_status;
      TextView txtMergeStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtMergeStatus == null) {
        break missingId;
      }

      id = R.id.txt_rent_end;
      TextView txtRentEnd = ViewBindings.findChildViewById(rootView, id);
      if (txtRentEnd == null) {
        break missingId;
      }

      id = R.id.txt_rent_start;
      TextView txtRentStart = ViewBindings.findChildViewById(rootView, id);
      if (txtRentStart == null) {
        break missingId;
      }

      // txt_title is the last lookup; a layout lacking only txt_title gets through the eleven
      // earlier checks and then throws with txt_title's resource name.
      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only now, after every lookup passed, so a root that is not a LinearLayout
      // shows up as ClassCastException rather than as the missing-view exception.
      return new ItemBillViewBinding((LinearLayout) rootView, imgCheck, llCheckContainer, llItemContainer, llPaymentsContainer, reEndContainer, reStartContainer, txtAmount, txtDeadLine, txtMergeStatus, txtRentEnd, txtRentStart, txtTitle);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
