/*
 * Binds the dialog_alert layout. inflate builds the view tree and passes it to bind, which finds
 * the message, negative, positive and title text views by id and wraps them with the root in an
 * immutable holder. The container field and the root are the same LinearLayout. A missing child
 * view makes bind throw instead of returning null.
 */
package com.brarato.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.base.R;

public final class DialogAlertBinding implements ViewBinding {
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

  private DialogAlertBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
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
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_alert, parent, false);
    // The layout is inflated detached and attached here by hand, so the returned root is always
    // the layout's own top view; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view not found;
    // if msgTxt is found but negativeBtn is absent, the message names negativeBtn and the rest are
    // never searched.
    int id;
    missingId: {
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

      return new DialogAlertBinding((LinearLayout) rootView, container, msgTxt, negativeBtn,
          positiveBtn, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
