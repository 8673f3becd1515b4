/*
 * Typed view references for the activity_bind layout: a back button, a background container, a
 * check-code button, a text input and a title. inflate creates the layout and delegates to bind.
 * bind looks up each child by ID in a fixed order and builds the instance only when all five are
 * found; otherwise it throws, naming the first missing ID.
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

public final class ActivityBindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView loginCheckCodeBtn;

  @NonNull
  public final EditText loginInput;

  @NonNull
  public final TextView txtTitle;

  private ActivityBindBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout background, @NonNull TextView loginCheckCodeBtn,
      @NonNull EditText loginInput, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.background = background;
    this.loginCheckCodeBtn = loginCheckCodeBtn;
    this.loginInput = loginInput;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params without
    // attaching. The view is added manually only when attachToParent is set, and parent must be
    // non-null then or addView fails.
    View root = inflater.inflate(R.layout.activity_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so after a break it names the view that
    // was not found.
    int id;
    // Labelled block: each failed lookup breaks out to the throw below instead of reaching the
    // return.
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

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityBindBinding((RelativeLayout) rootView, backBtn, background,
          loginCheckCodeBtn, loginInput, txtTitle);
    }
    // Example: if backBtn is found but background is not, id still equals R.id.background, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
