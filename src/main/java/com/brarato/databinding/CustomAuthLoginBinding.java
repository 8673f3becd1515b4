/*
 * Binds the custom_auth_login layout, a RelativeLayout root holding two ImageButtons, two
 * TextViews and a LinearLayout named llBottom. inflate builds the tree and passes it to bind. bind
 * searches the five required children in turn and builds the binding only when all are present.
 * Any absent child ends binding with a NullPointerException naming its resource ID.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class CustomAuthLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnLoginByPhone;

  @NonNull
  public final ImageButton btnLoginByWx;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView txtLoginByPhone;

  @NonNull
  public final TextView txtLoginByWx;

  private CustomAuthLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnLoginByPhone, @NonNull ImageButton btnLoginByWx,
      @NonNull LinearLayout llBottom, @NonNull TextView txtLoginByPhone,
      @NonNull TextView txtLoginByWx) {
    this.rootView = rootView;
    this.btnLoginByPhone = btnLoginByPhone;
    this.btnLoginByWx = btnLoginByWx;
    this.llBottom = llBottom;
    this.txtLoginByPhone = txtLoginByPhone;
    this.txtLoginByWx = txtLoginByWx;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAuthLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the inflate result equal
    // to the layout root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_auth_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAuthLoginBinding bind(@NonNull View rootView) {
    int id;
    // Order is btn_login_by_phone, btn_login_by_wx, ll_bottom, txt_login_by_phone,
    // txt_login_by_wx; if only ll_bottom and txt_login_by_wx are missing, the message names
    // ll_bottom.
    missingId: {
      id = R.id.btn_login_by_phone;
      ImageButton btnLoginByPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginByPhone == null) {
        break missingId;
      }

      id = R.id.btn_login_by_wx;
      ImageButton btnLoginByWx = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginByWx == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.txt_login_by_phone;
      TextView txtLoginByPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginByPhone == null) {
        break missingId;
      }

      id = R.id.txt_login_by_wx;
      TextView txtLoginByWx = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginByWx == null) {
        break missingId;
      }

      // The two ImageButtons and the two TextViews share types, so any reordering of these
      // arguments compiles but binds fields to the wrong views.
      return new CustomAuthLoginBinding((RelativeLayout) rootView, btnLoginByPhone, btnLoginByWx,
          llBottom, txtLoginByPhone, txtLoginByWx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
