/*
 * Gives typed access to the five child views of the empty_view_not_open layout, whose
 * RelativeLayout root is also exposed as whole. inflate inflates the layout, optionally adds it to
 * a parent, and passes the root to bind. bind resolves the children by id one after another. It
 * either builds the binding or throws a NullPointerException carrying the resource name of the
 * first absent id.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class EmptyViewNotOpenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Same object as rootView: bind sets it from the cast root rather than from a child lookup.
   */
  @NonNull
  public final RelativeLayout whole;

  private EmptyViewNotOpenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivEmpty,
      @NonNull TextView tvConnect, @NonNull TextView tvHint, @NonNull TextView tvTip,
      @NonNull TextView tvTitle, @NonNull RelativeLayout whole) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.tvConnect = tvConnect;
    this.tvHint = tvHint;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.whole = whole;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewNotOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewNotOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards keeps the parent's layout params
    // while the caller decides whether to attach; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.empty_view_not_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewNotOpenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast comes after all five lookups, so a root that is not a RelativeLayout is only
      // noticed, as a ClassCastException, once every child was found.
      RelativeLayout whole = (RelativeLayout) rootView;

      return new EmptyViewNotOpenBinding((RelativeLayout) rootView, ivEmpty, tvConnect, tvHint,
          tvTip, tvTitle, whole);
    }
    // id still holds the last id tried, for example R.id.tv_tip when iv_empty, tv_connect and
    // tv_hint were found, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
