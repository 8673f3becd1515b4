/*
 * Holds typed references to the six child views of a cost row layout rooted in a LinearLayout.
 * Callers inflate the layout, optionally add it to a parent, and bind then looks up each child by
 * id. A binding is created only if all six are found. Each field refers to a view inside the tree
 * returned by getRoot.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class LayoutCostItemBinding implements ViewBinding {
  public final TextView cycleTxt;

  public final ImageView deleteBtn;

  /**
   * 费用名称按钮
   */
  public final LinearLayout nameBtn;

  public final TextView nameTxt;

  public final TextView unitTxt;

  public final EditText valueTxt;


  private LayoutCostItemBinding(LinearLayout rootView, TextView cycleTxt, final ImageView deleteBtn,
      final LinearLayout nameBtn, TextView nameTxt, TextView unitTxt, EditText valueTxt) {
    this.rootView = rootView;
    this.cycleTxt = cycleTxt;
    this.deleteBtn = deleteBtn;
    this.nameBtn = nameBtn;
    this.nameTxt = nameTxt;
    this.unitTxt = unitTxt;
    this.valueTxt = valueTxt;
  }

  private final LinearLayout rootView;

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutCostItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutCostItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the row gets parent's layout parameters without being added. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_cost_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutCostItemBinding bind(View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out of this block with id still
    // holding the failing id. When several views are absent, only the first is reported, so
    // cycleTxt wins over deleteBtn, and so on.
    missingId: {
      id = R.id.cycleTxt;
      TextView cycleTxt = ViewBindings.findChildViewById(rootView, id);
      if (cycleTxt == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.nameBtn;
      LinearLayout nameBtn = ViewBindings.findChildViewById(rootView, id);
      if (nameBtn == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.unitTxt;
      TextView unitTxt = ViewBindings.findChildViewById(rootView, id);
      if (unitTxt == null) {
        break missingId;
      }

      id = R.id.valueTxt;
      EditText valueTxt = ViewBindings.findChildViewById(rootView, id);
      if (valueTxt == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the inflated root is not a LinearLayout.
      return new LayoutCostItemBinding((LinearLayout) rootView, cycleTxt, deleteBtn, nameBtn,
          nameTxt, unitTxt, valueTxt);
    }
    // getResourceName turns the failing numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
