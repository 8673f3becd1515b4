/*
 * Binds the element_input_approval layout: a title text, a unit text and an editable value field
 * under a RelativeLayout root. The inflate overloads create the tree and delegate to bind. bind
 * checks the three children in order and builds the holder only when all are present. Unlike the
 * selector bindings, it keeps no separate container field for the root.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ElementInputApprovalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView unitTxt;

  @NonNull
  public final EditText valueTxt;

  private ElementInputApprovalBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleTxt,
      @NonNull TextView unitTxt, @NonNull EditText valueTxt) {
    this.rootView = rootView;
    this.titleTxt = titleTxt;
    this.unitTxt = unitTxt;
    this.valueTxt = valueTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementInputApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementInputApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives parent-based layout params while
    // still returning the root. The explicit addView below therefore needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.element_input_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementInputApprovalBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Lookups run titleTxt, unitTxt, valueTxt. If both unitTxt and valueTxt are missing, the break
    // happens at unitTxt, so only that name appears in the message.
    missingId: {
      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.unitTxt;
      TextView unitTxt = ViewBindings.findChildViewById(rootView, id);
      if (unitTxt == null) {
        break missingId;
      }

      id = R.id.valueTxt;
      EditText valueTxt = ViewBindings.findChildViewById(rootView, id);
      if (valueTxt == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root of the wrong type
      // raises ClassCastException, not the missing-view message.
      return new ElementInputApprovalBinding((RelativeLayout) rootView, titleTxt, unitTxt,
          valueTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
