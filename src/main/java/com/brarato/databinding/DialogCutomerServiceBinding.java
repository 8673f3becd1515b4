/*
 * Binds the customer-service dialog layout, exposing its LinearLayout root and three text views
 * named callBtn, cancelBtn and wxBtn. inflate creates the tree, optionally attaches it to a
 * parent, and then calls bind, which needs all three IDs to be present.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class DialogCutomerServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final, set once in the constructor, so a binding never switches to views from
   * another tree.
   */
  @NonNull
  public final TextView callBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView wxBtn;

  private DialogCutomerServiceBinding(@NonNull LinearLayout rootView, @NonNull TextView callBtn,
      @NonNull TextView cancelBtn, @NonNull TextView wxBtn) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.cancelBtn = cancelBtn;
    this.wxBtn = wxBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCutomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToParent false; the returned root is not in any
    // hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCutomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails on addView, so pass a parent whenever
    // attaching.
    View root = inflater.inflate(R.layout.dialog_cutomer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCutomerServiceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.callBtn;
      TextView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.wxBtn;
      TextView wxBtn = ViewBindings.findChildViewById(rootView, id);
      if (wxBtn == null) {
        break missingId;
      }

      // The lookups run in the order callBtn, cancelBtn, wxBtn, so when several are missing only
      // the earliest missing one is reported.
      return new DialogCutomerServiceBinding((LinearLayout) rootView, callBtn, cancelBtn, wxBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
