/*
 * Binds form_item_version_element, a LinearLayout root that is also published as llAccount and
 * holds one version TextView. bind casts the root before any child lookup, so a root of the wrong
 * type fails with ClassCastException before tv_version is checked. A missing tv_version then
 * yields a NullPointerException with its resource name.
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

public final class FormItemVersionElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final TextView tvVersion;

  private FormItemVersionElementBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAccount, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.llAccount = llAccount;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormItemVersionElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormItemVersionElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself rather than parent, which
    // bind needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.form_item_version_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormItemVersionElementBinding bind(@NonNull View rootView) {
    // The root itself doubles as llAccount; a missing child is reported below.

    LinearLayout llAccount = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // rootView and llAccount passed here are the same object.
      return new FormItemVersionElementBinding((LinearLayout) rootView, llAccount, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
