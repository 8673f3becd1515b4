/*
 * Holds typed references to the views of the activity_wx_login layout. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up each required child by id in a
 * fixed order and stops at the first one that is absent. A full match goes through the private
 * constructor, so every public field is set once and is non-null from then on. A missing child
 * instead ends in a NullPointerException that names the resource.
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

public final class ActivityWxLoginBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the view it receives to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final LinearLayout btnLoginByPwd;

  @NonNull
  public final LinearLayout btnLoginByQuick;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout loginWx;

  @NonNull
  public final ImageView privacyCheck;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView txtLoginByWx;

  private ActivityWxLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout background, @NonNull LinearLayout btnLoginByPwd,
      @NonNull LinearLayout btnLoginByQuick, @NonNull ImageView imgLogo,
      @NonNull LinearLayout loginWx, @NonNull ImageView privacyCheck, @NonNull TextView privacyText,
      @NonNull TextView txtLoginByWx) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.background = background;
    this.btnLoginByPwd = btnLoginByPwd;
    this.btnLoginByQuick = btnLoginByQuick;
    this.imgLogo = imgLogo;
    this.loginWx = loginWx;
    this.privacyCheck = privacyCheck;
    this.privacyText = privacyText;
    this.txtLoginByWx = txtLoginByWx;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is attached nowhere.
   */
  @NonNull
  public static ActivityWxLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always runs with attach set to false, so bind gets the layout root and not the
   * parent. The root is then added by hand. When attachToParent is true, parent must be non-null
   * or addView throws.
   */
  @NonNull
  public static ActivityWxLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wx_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWxLoginBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after any break it still holds the id that was not found.
    // For example, if backBtn is found but background is not, the break leaves id as
    // R.id.background, and that name is reported.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.background;
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_login_by_pwd;
      LinearLayout btnLoginByPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginByPwd == null) {
        break missingId;
      }

      id = R.id.btn_login_by_quick;
      LinearLayout btnLoginByQuick = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginByQuick == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.loginWx;
      LinearLayout loginWx = ViewBindings.findChildViewById(rootView, id);
      if (loginWx == null) {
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

      id = R.id.txt_login_by_wx;
      TextView txtLoginByWx = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginByWx == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, and this is
      // checked only after all nine children are found.
      return new ActivityWxLoginBinding((RelativeLayout) rootView, backBtn, background,
          btnLoginByPwd, btnLoginByQuick, imgLogo, loginWx, privacyCheck, privacyText,
          txtLoginByWx);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
