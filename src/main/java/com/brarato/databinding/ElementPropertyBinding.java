/*
 * Binds the element_property layout: an action button, a description, an edit field, a name and a
 * refresh button under a LinearLayout root. Inflation creates the tree and delegates to bind. bind
 * resolves the five children one by one and stops at the first id it cannot find. The resulting
 * holder exposes each child as a final public field and the root through getRoot.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ElementPropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionBtn;

  @NonNull
  public final TextView descTxt;

  @NonNull
  public final EditText editTxt;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final ImageView refreshBtn;

  private ElementPropertyBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionBtn,
      @NonNull TextView descTxt, @NonNull EditText editTxt, @NonNull TextView nameTxt,
      @NonNull ImageView refreshBtn) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.descTxt = descTxt;
    this.editTxt = editTxt;
    this.nameTxt = nameTxt;
    this.refreshBtn = refreshBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree whose root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to build layout params. attachToRoot false means the returned view
    // is this layout's root, and the addView below then requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.element_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPropertyBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Checks run actionBtn, descTxt, editTxt, nameTxt, refreshBtn. If descTxt and refreshBtn are
    // both missing, the loop breaks at descTxt and id names that view. Only the first gap is ever
    // reported.
    missingId: {
      id = R.id.actionBtn;
      ImageView actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.descTxt;
      TextView descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = R.id.editTxt;
      EditText editTxt = ViewBindings.findChildViewById(rootView, id);
      if (editTxt == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.refreshBtn;
      ImageView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      // The root is cast after all five lookups succeed; a non-LinearLayout root raises
      // ClassCastException here.
      return new ElementPropertyBinding((LinearLayout) rootView, actionBtn, descTxt, editTxt,
          nameTxt, refreshBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
