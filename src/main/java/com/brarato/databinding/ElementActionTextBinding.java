/*
 * Binds the action-text element layout, a LinearLayout root holding action, subtitle and title
 * text views. The inflate overloads produce the view tree and call bind. bind fetches the three
 * children by id and throws with the first missing id's name. No container alias exists here, so
 * the root is reached only through getRoot.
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

public final class ElementActionTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionTxt;

  @NonNull
  public final TextView subTitleTxt;

  @NonNull
  public final TextView titleTxt;

  /**
   * Only bind constructs instances, after all three lookups succeed.
   */
  private ElementActionTextBinding(@NonNull LinearLayout rootView, @NonNull TextView actionTxt,
      @NonNull TextView subTitleTxt, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.actionTxt = actionTxt;
    this.subTitleTxt = subTitleTxt;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementActionTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, suitable when the caller adds the view
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementActionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag given to the inflater is always false; attaching happens through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.element_action_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementActionTextBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // Children are resolved in alphabetical order of their ids: action, subtitle, then title.
      id = R.id.actionTxt;
      TextView actionTxt = ViewBindings.findChildViewById(rootView, id);
      if (actionTxt == null) {
        break missingId;
      }

      id = R.id.subTitleTxt;
      TextView subTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTxt == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The root is cast only here, after all three children are found, so a non-LinearLayout root
      // surfaces as ClassCastException only when every child exists.
      return new ElementActionTextBinding((LinearLayout) rootView, actionTxt, subTitleTxt,
          titleTxt);
    }
    // id keeps the failed lookup, e.g. R.id.subTitleTxt when that view is absent, and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
