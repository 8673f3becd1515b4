/*
 * Holds typed references to the eleven required views of the activity_login_new layout. The
 * inflate overloads inflate that layout and pass its root to bind. bind searches the root's
 * descendants in a fixed order, then hands every match to the private constructor. If a view is
 * absent, bind throws a NullPointerException carrying the first missing id's resource name instead
 * of returning a partly filled binding.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ActivityLoginNewBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; getRoot returns this exact object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout background;

  /**
   * Field names are camel-case forms of the ids, which here are sometimes snake_case
   * (btn_login_by_wx, txt_register_tip, txt_title, txt_wx), so searching the layout for the field
   * name will not find these.
   */
  @NonNull
  public final ImageButton btnLoginByWx;

  @NonNull
  public final TextView loginCheckCodeBtn;

  @NonNull
  public final EditText loginInput;

  @NonNull
  public final TextView loginPwdBtn;

  @NonNull
  public final ImageView privacyCheck;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView txtRegisterTip;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtWx;

  private ActivityLoginNewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout background, @NonNull ImageButton btnLoginByWx,
      @NonNull TextView loginCheckCodeBtn, @NonNull EditText loginInput,
      @NonNull TextView loginPwdBtn, @NonNull ImageView privacyCheck, @NonNull TextView privacyText,
      @NonNull TextView txtRegisterTip, @NonNull TextView txtTitle, @NonNull TextView txtWx) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.background = background;
    this.btnLoginByWx = btnLoginByWx;
    this.loginCheckCodeBtn = loginCheckCodeBtn;
    this.loginInput = loginInput;
    this.loginPwdBtn = loginPwdBtn;
    this.privacyCheck = privacyCheck;
    this.privacyText = privacyText;
    this.txtRegisterTip = txtRegisterTip;
    this.txtTitle = txtTitle;
    this.txtWx = txtWx;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is inflated without layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root itself; the parent, when
    // given, only shapes its layout parameters.
    View root = inflater.inflate(R.layout.activity_login_new, parent, false);
    // Attaching is done by hand after inflation; a null parent with attachToParent true fails here
    // with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginNewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.background;
      // The view under this id must really be a LinearLayout; the generic lookup casts at this
      // assignment and throws ClassCastException otherwise.
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // Example: if this lookup returns null, id equals the btn_login_by_wx id when the break
      // runs, so the exception names that id and the eight later lookups are skipped.
      id = R.id.btn_login_by_wx;
      ImageButton btnLoginByWx = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginByWx == null) {
        break missingId;
      }

      id = R.id.loginCheckCodeBtn;
      TextView loginCheckCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCheckCodeBtn == null) {
        break missingId;
      }

      id = R.id.loginInput;
      EditText loginInput = ViewBindings.findChildViewById(rootView, id);
      if (loginInput == null) {
        break missingId;
      }

      id = R.id.loginPwdBtn;
      TextView loginPwdBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdBtn == null) {
        break missingId;
      }

      id = R.id.privacyCheck;
      ImageView privacyCheck = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheck == null) {
        break missingId;
      }

      id = R.id.privacyText;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.txt_register_tip;
      TextView txtRegisterTip = ViewBindings.findChildViewById(rootView, id);
      if (txtRegisterTip == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_wx;
      TextView txtWx = ViewBindings.findChildViewById(rootView, id);
      if (txtWx == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all lookups have
      // passed.
      return new ActivityLoginNewBinding((RelativeLayout) rootView, backBtn, background,
          btnLoginByWx, loginCheckCodeBtn, loginInput, loginPwdBtn, privacyCheck, privacyText,
          txtRegisterTip, txtTitle, txtWx);
    }
    // Only reached via break, with id holding the lookup that failed; getResourceName turns it
    // into the resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
