/*
 * Wraps the poster_image_two layout, which holds two image views, in a typed holder. Both inflate
 * overloads end in bind, which finds each image view by id under the root and keeps it in a final
 * public field. getRoot returns the top-level LinearLayout that callers add to the screen.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class PosterImageTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgHouseOne;

  @NonNull
  public final ImageView imgHouseTwo;

  private PosterImageTwoBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgHouseOne,
      @NonNull ImageView imgHouseTwo) {
    this.rootView = rootView;
    this.imgHouseOne = imgHouseOne;
    this.imgHouseTwo = imgHouseTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PosterImageTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosterImageTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent for its layout params but always with attach
    // false; the manual addView below means attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.poster_image_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosterImageTwoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first writes its id to id, so when a child is missing the break leaves that id
    // for the error message below. Lookup order is one, then two.
    missingId: {
      id = R.id.img_house_one;
      ImageView imgHouseOne = ViewBindings.findChildViewById(rootView, id);
      if (imgHouseOne == null) {
        break missingId;
      }

      id = R.id.img_house_two;
      ImageView imgHouseTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgHouseTwo == null) {
        break missingId;
      }

      // Reached only when both children were found; a root that is not a LinearLayout fails the
      // cast.
      return new PosterImageTwoBinding((LinearLayout) rootView, imgHouseOne, imgHouseTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
