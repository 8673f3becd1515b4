/*
 * Wraps the poster_image_three layout, which holds three image views, in a typed holder. Callers
 * either use an inflate overload or pass an already inflated root to bind. Both paths end in bind,
 * which finds each image view by id and stores it in a final public field. The holder never
 * changes after that, and getRoot returns the top-level LinearLayout for callers to place on
 * screen.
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

public final class PosterImageThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgHouseOne;

  @NonNull
  public final ImageView imgHouseThree;

  @NonNull
  public final ImageView imgHouseTwo;

  private PosterImageThreeBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgHouseOne,
      @NonNull ImageView imgHouseThree, @NonNull ImageView imgHouseTwo) {
    this.rootView = rootView;
    this.imgHouseOne = imgHouseOne;
    this.imgHouseThree = imgHouseThree;
    this.imgHouseTwo = imgHouseTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PosterImageThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosterImageThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it; attaching is done
    // separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.poster_image_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosterImageThreeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order one, three, two. The first id that is not found stays in id, and
    // the break skips the return and goes to the error path.
    missingId: {
      id = R.id.img_house_one;
      ImageView imgHouseOne = ViewBindings.findChildViewById(rootView, id);
      if (imgHouseOne == null) {
        break missingId;
      }

      id = R.id.img_house_three;
      ImageView imgHouseThree = ViewBindings.findChildViewById(rootView, id);
      if (imgHouseThree == null) {
        break missingId;
      }

      id = R.id.img_house_two;
      ImageView imgHouseTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgHouseTwo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new PosterImageThreeBinding((LinearLayout) rootView, imgHouseOne, imgHouseThree,
          imgHouseTwo);
    }
    // The message names the resource, so the first missing child can be identified without knowing
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
