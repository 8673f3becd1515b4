/*
 * Binds a layout that is a single ImageView with no children, so bind only checks for null and
 * casts.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.brarato.R;

public final class PosterImageOneBinding implements ViewBinding {
  public final ImageView imgHouse;


  private PosterImageOneBinding(ImageView rootView, ImageView imgHouse) {
    this.rootView = rootView;
    this.imgHouse = imgHouse;
  }

  private final ImageView rootView;

  public ImageView getRoot() {
    return rootView;
  }

  public static PosterImageOneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PosterImageOneBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.poster_image_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PosterImageOneBinding bind(View rootView) {
    // A null root is rejected up front with a NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is passed twice, so imgHouse and getRoot return the same ImageView. Any other root
    // type throws ClassCastException here.
    return new PosterImageOneBinding((ImageView) rootView, (ImageView) rootView);
  }
}
