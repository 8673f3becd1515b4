/*
 * Binds a LinearLayout-rooted layout holding four house images. bind looks them up by resource id
 * in the order four, one, three, two. It returns a binding only if all four are found, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class PosterImageFourBinding implements ViewBinding {
  public final ImageView imgHouseFour;

  public final ImageView imgHouseOne;

  public final ImageView imgHouseThree;

  public final ImageView imgHouseTwo;


  private PosterImageFourBinding(LinearLayout rootView, ImageView imgHouseFour,
      ImageView imgHouseOne, ImageView imgHouseThree, ImageView imgHouseTwo) {
    this.rootView = rootView;
    this.imgHouseFour = imgHouseFour;
    this.imgHouseOne = imgHouseOne;
    this.imgHouseThree = imgHouseThree;
    this.imgHouseTwo = imgHouseTwo;
  }

  private final LinearLayout rootView;

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PosterImageFourBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PosterImageFourBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout parameters. addView happens below
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.poster_image_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PosterImageFourBinding bind(View rootView) {
    int id;
    // Because the order is four, one, three, two, a layout missing both img_house_one and
    // img_house_two reports img_house_one.
    missingId: {
      id = R.id.img_house_four;
      ImageView imgHouseFour = ViewBindings.findChildViewById(rootView, id);
      if (imgHouseFour == null) {
        break missingId;
      }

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

      // Constructor argument order matches the lookup order rather than the numbering, so
      // imgHouseFour is passed before imgHouseOne.
      return new PosterImageFourBinding((LinearLayout) rootView, imgHouseFour, imgHouseOne,
          imgHouseThree, imgHouseTwo);
    }
    // Reached only by break, and id still holds the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
