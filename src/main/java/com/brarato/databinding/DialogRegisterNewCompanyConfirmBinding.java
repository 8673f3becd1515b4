/*
 * Binds the register-new-company confirmation dialog layout, giving typed access to its title,
 * body text, checkbox and back and confirm buttons. inflate builds
 * R.layout.dialog_register_new_company_confirm and passes the tree to bind. bind finds the five
 * children by id in a fixed order and fails on the first absent one. Otherwise it stores them,
 * with the FrameLayout root, in final fields.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class DialogRegisterNewCompanyConfirmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Typed as the AppCompat checkbox, so the layout must use that class or a subclass for the
   * assignment in bind to hold.
   */
  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TextView title;

  private DialogRegisterNewCompanyConfirmBinding(@NonNull FrameLayout rootView,
      @NonNull TextView body, @NonNull TextView btnBack, @NonNull TextView btnConfirm,
      @NonNull AppCompatCheckBox checkbox, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.checkbox = checkbox;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegisterNewCompanyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegisterNewCompanyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching happens afterwards, so the
    // returned binding always wraps the dialog's own root.
    View root = inflater.inflate(R.layout.dialog_register_new_company_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegisterNewCompanyConfirmBinding bind(@NonNull View rootView) {
    // Every required child must be present; otherwise the first missing id is reported.
    int id;
    // Lookups run body, btnBack, btnConfirm, checkbox, title; if several are missing, only the
    // earliest in this order is named in the exception.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the dialog layout's root to be a FrameLayout, since the cast fails otherwise.
      return new DialogRegisterNewCompanyConfirmBinding((FrameLayout) rootView, body, btnBack,
          btnConfirm, checkbox, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
