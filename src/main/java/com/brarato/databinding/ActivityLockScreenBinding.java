/*
 * Typed view references for activity_lock_screen under a ConstraintLayout root: thirteen child
 * views, including two ConstraintLayout containers, a user logo image, a RecyclerView and several
 * TextViews. inflate builds the layout and calls bind. bind resolves the thirteen IDs in
 * declaration order and throws on the first one not found, naming it by its resource name. The
 * constructor is private and only stores references, so bind is where the layout is checked before
 * any instance exists.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ActivityLockScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btFirst;

  @NonNull
  public final TextView btSecond;

  @NonNull
  public final TextView btThird;

  @NonNull
  public final ConstraintLayout conInputPwd;

  @NonNull
  public final ConstraintLayout conTip;

  @NonNull
  public final ImageView imgUserLogo;

  @NonNull
  public final RecyclerView rlvInputKey;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvFourth;

  @NonNull
  public final TextView tvLockErrorWarning;

  @NonNull
  public final TextView tvLockWarning;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so instances come only from bind, and every field has passed a non-null lookup.
   */
  private ActivityLockScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btFirst,
      @NonNull TextView btSecond, @NonNull TextView btThird,
      @NonNull ConstraintLayout conInputPwd, @NonNull ConstraintLayout conTip,
      @NonNull ImageView imgUserLogo, @NonNull RecyclerView rlvInputKey,
      @NonNull TextView tvCompanyName, @NonNull TextView tvForgetPwd, @NonNull TextView tvFourth,
      @NonNull TextView tvLockErrorWarning, @NonNull TextView tvLockWarning,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btFirst = btFirst;
    this.btSecond = btSecond;
    this.btThird = btThird;
    this.conInputPwd = conInputPwd;
    this.conTip = conTip;
    this.imgUserLogo = imgUserLogo;
    this.rlvInputKey = rlvInputKey;
    this.tvCompanyName = tvCompanyName;
    this.tvForgetPwd = tvForgetPwd;
    this.tvFourth = tvFourth;
    this.tvLockErrorWarning = tvLockErrorWarning;
    this.tvLockWarning = tvLockWarning;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens after inflation and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockScreenBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the throw below can report which of the thirteen IDs
    // failed.
    int id;
    missingId: {
      id = R.id.bt_first;
      TextView btFirst = ViewBindings.findChildViewById(rootView, id);
      if (btFirst == null) {
        break missingId;
      }

      id = R.id.bt_second;
      TextView btSecond = ViewBindings.findChildViewById(rootView, id);
      if (btSecond == null) {
        break missingId;
      }

      id = R.id.bt_third;
      TextView btThird = ViewBindings.findChildViewById(rootView, id);
      if (btThird == null) {
        break missingId;
      }

      // The order of lookups only decides which ID is reported when several are missing; the
      // earliest in this sequence wins.
      id = R.id.con_inputPwd;
      ConstraintLayout conInputPwd = ViewBindings.findChildViewById(rootView, id);
      if (conInputPwd == null) {
        break missingId;
      }

      id = R.id.con_tip;
      ConstraintLayout conTip = ViewBindings.findChildViewById(rootView, id);
      if (conTip == null) {
        break missingId;
      }

      id = R.id.img_userLogo;
      ImageView imgUserLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgUserLogo == null) {
        break missingId;
      }

      // The generic lookup casts on assignment, so rlv_inputKey must be a RecyclerView or a
      // subclass of one in the layout, or a ClassCastException is thrown here.
      id = R.id.rlv_inputKey;
      RecyclerView rlvInputKey = ViewBindings.findChildViewById(rootView, id);
      if (rlvInputKey == null) {
        break missingId;
      }

      id = R.id.tv_companyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_forgetPwd;
      TextView tvForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_fourth;
      TextView tvFourth = ViewBindings.findChildViewById(rootView, id);
      if (tvFourth == null) {
        break missingId;
      }

      id = R.id.tv_lockErrorWarning;
      TextView tvLockErrorWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvLockErrorWarning == null) {
        break missingId;
      }

      id = R.id.tv_lockWarning;
      TextView tvLockWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvLockWarning == null) {
        break missingId;
      }

      id = R.id.tv_userName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Nine of them are TextViews, so
      // swapping two would still compile but bind the wrong views.
      return new ActivityLockScreenBinding((ConstraintLayout) rootView, btFirst, btSecond, btThird,
          conInputPwd, conTip, imgUserLogo, rlvInputKey, tvCompanyName, tvForgetPwd, tvFourth,
          tvLockErrorWarning, tvLockWarning, tvUserName);
    }
    // Example: if every view through tv_forgetPwd resolves but tv_fourth is missing, id is
    // R.id.tv_fourth and the message reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
