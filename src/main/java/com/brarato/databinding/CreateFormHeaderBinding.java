/*
 * Binds the create_form_header layout, a LinearLayout root with two TextViews, tipOne and tipTwo.
 * inflate builds the tree and hands it to bind, which finds both children or throws naming the
 * missing one.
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

public final class CreateFormHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tipOne;

  @NonNull
  public final TextView tipTwo;

  private CreateFormHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tipOne,
      @NonNull TextView tipTwo) {
    this.rootView = rootView;
    this.tipOne = tipOne;
    this.tipTwo = tipTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateFormHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateFormHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent false yields a detached root without parent layout params.
    View root = inflater.inflate(R.layout.create_form_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateFormHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tip_one is checked before tip_two, so when both are missing the exception names tip_one
      // only.
      id = R.id.tip_one;
      TextView tipOne = ViewBindings.findChildViewById(rootView, id);
      if (tipOne == null) {
        break missingId;
      }

      id = R.id.tip_two;
      TextView tipTwo = ViewBindings.findChildViewById(rootView, id);
      if (tipTwo == null) {
        break missingId;
      }

      // Both children are TextViews, so swapping tipOne and tipTwo here would still compile yet
      // bind each field to the other view.
      return new CreateFormHeaderBinding((LinearLayout) rootView, tipOne, tipTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
