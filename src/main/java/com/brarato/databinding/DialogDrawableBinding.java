/*
 * Binds the drawable dialog layout: a LinearLayout root with a title, a message and two text views
 * named negativeBtn and positiveBtn. The container field is not looked up by ID; it is the root
 * itself, so container and getRoot return the same object. bind checks the four remaining IDs in
 * order and throws an exception naming the first one not found.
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

public final class DialogDrawableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, reachable under this second name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView msgTxt;

  @NonNull
  public final TextView negativeBtn;

  @NonNull
  public final TextView positiveBtn;

  @NonNull
  public final TextView titleTxt;

  private DialogDrawableBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView msgTxt, @NonNull TextView negativeBtn, @NonNull TextView positiveBtn,
      @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.container = container;
    this.msgTxt = msgTxt;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDrawableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDrawableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the root detached until the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_drawable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDrawableBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root doubles as the container, so this step cannot reach the missing-ID path; a root
      // that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.msgTxt;
      TextView msgTxt = ViewBindings.findChildViewById(rootView, id);
      if (msgTxt == null) {
        break missingId;
      }

      id = R.id.negativeBtn;
      TextView negativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positiveBtn;
      TextView positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so both of the first two arguments are
      // the same LinearLayout.
      return new DialogDrawableBinding((LinearLayout) rootView, container, msgTxt, negativeBtn,
          positiveBtn, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
