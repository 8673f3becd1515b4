/*
 * Binds the service limit dialog layout: a LinearLayout root exposed again as container, plus
 * title, message and two button text views. The inflate overloads create the views and call bind,
 * which finds the four children in order. bind returns the binding only when all four exist, and
 * otherwise throws naming the first absent id. Callers read the public final fields and use
 * getRoot to show the dialog content.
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

public final class DialogServiceLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * Reached only from bind once every child is found, so none of the six fields can be null.
   */
  private DialogServiceLimitBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView msgTxt, @NonNull TextView negativeBtn,
      @NonNull TextView positiveBtn, @NonNull TextView titleTxt) {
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
  public static DialogServiceLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching; the root's layout parameters from
    // the layout are not applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServiceLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by addView so that bind sees a root that is
    // not yet placed. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_service_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServiceLimitBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // container and rootView are the same view; this cast rejects a non-LinearLayout root with
      // ClassCastException.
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

      // titleTxt is checked last, so a layout missing both msgTxt and titleTxt reports msgTxt.
      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The root appears twice, once as the private root and once as the public container.
      return new DialogServiceLimitBinding((LinearLayout) rootView, container, msgTxt, negativeBtn,
          positiveBtn, titleTxt);
    }
    // getResourceName turns the stored int id back into its name for the message; the exception
    // type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
