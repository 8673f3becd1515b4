/*
 * Binds the activity_meter_check_detail layout: seven views plus one included toolbar layout,
 * which is wrapped in its own LayoutToolbarBinding. inflate builds the layout and passes the root
 * to bind. bind checks each id in a fixed order and, for the include, calls
 * LayoutToolbarBinding.bind on the found view before going on. A missing id stops bind with a
 * NullPointerException that names it.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ActivityMeterCheckDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRecorderMeter;

  /**
   * Holds a nested binding, not a view; the included layout's views are reached through it.
   */
  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txPrice;

  @NonNull
  public final TextView txScaleDiff;

  @NonNull
  public final TextView txTip;

  @NonNull
  public final TextView txUnitPrice;

  /**
   * Private; bind calls it only after every lookup and the nested toolbar bind have completed.
   */
  private ActivityMeterCheckDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRecorderMeter, @NonNull LayoutToolbarBinding includeToolbar,
      @NonNull LinearLayout llBottomContainer, @NonNull RecyclerView recyclerView,
      @NonNull TextView txPrice, @NonNull TextView txScaleDiff, @NonNull TextView txTip,
      @NonNull TextView txUnitPrice) {
    this.rootView = rootView;
    this.btnRecorderMeter = btnRecorderMeter;
    this.includeToolbar = includeToolbar;
    this.llBottomContainer = llBottomContainer;
    this.recyclerView = recyclerView;
    this.txPrice = txPrice;
    this.txScaleDiff = txScaleDiff;
    this.txTip = txTip;
    this.txUnitPrice = txUnitPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterCheckDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterCheckDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the new root, and the parent, if any,
    // only supplies its layout parameters.
    View root = inflater.inflate(R.layout.activity_meter_check_detail, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterCheckDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_recorder_meter;
      Button btnRecorderMeter = ViewBindings.findChildViewById(rootView, id);
      if (btnRecorderMeter == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // Looked up as a plain View because only its presence is checked here; its contents are
      // bound by LayoutToolbarBinding.bind.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Any exception from this call propagates out of bind before ll_bottom_container is checked,
      // so it surfaces first even if later views are also missing.
      LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

      id = R.id.ll_bottom_container;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tx_price;
      TextView txPrice = ViewBindings.findChildViewById(rootView, id);
      if (txPrice == null) {
        break missingId;
      }

      // The id is tx_scaleDiff, mixing underscore and camel case; the field name txScaleDiff is
      // its camel-case form.
      id = R.id.tx_scaleDiff;
      TextView txScaleDiff = ViewBindings.findChildViewById(rootView, id);
      if (txScaleDiff == null) {
        break missingId;
      }

      id = R.id.tx_tip;
      TextView txTip = ViewBindings.findChildViewById(rootView, id);
      if (txTip == null) {
        break missingId;
      }

      id = R.id.tx_unit_price;
      TextView txUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (txUnitPrice == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout throws ClassCastException at this cast.
      return new ActivityMeterCheckDetailBinding((RelativeLayout) rootView, btnRecorderMeter,
          binding_includeToolbar, llBottomContainer, recyclerView, txPrice, txScaleDiff, txTip,
          txUnitPrice);
    }
    // Only a break leads here; id names the first missing view, for example tx_tip when everything
    // before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
