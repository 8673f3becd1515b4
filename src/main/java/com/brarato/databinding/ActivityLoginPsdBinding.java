/*
 * Binds the nine required views of the activity_login_psd layout into final, typed fields. inflate
 * creates the layout from that resource and forwards its root to bind. bind finds each view in a
 * set order and builds the binding through the private constructor. A view that is not found makes
 * bind throw a NullPointerException naming its id, so no binding exists with a missing view.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ActivityLoginPsdBinding implements ViewBinding {
  /**
   * The root bind was given, stored as a RelativeLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView forgetPsdBtn;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final TextView loginVerificationCodeBtn;

  /**
   * passwordTxt and phoneTxt are both EditText; bind looks up passwordTxt first, so when both are
   * absent the error names passwordTxt.
   */
  @NonNull
  public final EditText passwordTxt;

  @NonNull
  public final EditText phoneTxt;

  @NonNull
  public final ImageView privacyCheck;

  @NonNull
  public final TextView privacyText;

  /**
   * Reached only from bind after all nine lookups succeeded; no other code can construct this
   * class.
   */
  private ActivityLoginPsdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout background, @NonNull TextView forgetPsdBtn, @NonNull TextView loginBtn,
      @NonNull TextView loginVerificationCodeBtn, @NonNull EditText passwordTxt,
      @NonNull EditText phoneTxt, @NonNull ImageView privacyCheck, @NonNull TextView privacyText) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.background = background;
    this.forgetPsdBtn = forgetPsdBtn;
    this.loginBtn = loginBtn;
    this.loginVerificationCodeBtn = loginVerificationCodeBtn;
    this.passwordTxt = passwordTxt;
    this.phoneTxt = phoneTxt;
    this.privacyCheck = privacyCheck;
    this.privacyText = privacyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginPsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root, not the parent; the parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_login_psd, parent, false);
    // Requires a non-null parent when attachToParent is true, else addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginPsdBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.background;
      // The lookup is generic, so a view under this id that is not a LinearLayout throws
      // ClassCastException at this assignment.
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.forgetPsdBtn;
      TextView forgetPsdBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgetPsdBtn == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginVerificationCodeBtn;
      TextView loginVerificationCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginVerificationCodeBtn == null) {
        break missingId;
      }

      id = R.id.passwordTxt;
      EditText passwordTxt = ViewBindings.findChildViewById(rootView, id);
      if (passwordTxt == null) {
        break missingId;
      }

      id = R.id.phoneTxt;
      EditText phoneTxt = ViewBindings.findChildViewById(rootView, id);
      if (phoneTxt == null) {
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

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException.
      return new ActivityLoginPsdBinding((RelativeLayout) rootView, backBtn, background,
          forgetPsdBtn, loginBtn, loginVerificationCodeBtn, passwordTxt, phoneTxt, privacyCheck,
          privacyText);
    }
    // id still holds the lookup that failed, for example the forgetPsdBtn id if background was
    // found but forgetPsdBtn was not; getResourceName gives its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
