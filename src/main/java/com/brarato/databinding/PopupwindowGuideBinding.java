/*
 * Binds a guide popup layout rooted in a RelativeLayout with one image and two text views. inflate
 * creates the tree, optionally adds it to parent, and hands it to bind. bind locates img, leftTxt
 * and rightTxt under the root and throws a NullPointerException naming the first that is missing.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class PopupwindowGuideBinding implements ViewBinding {
  public final ImageView img;

  public final TextView leftTxt;

  public final TextView rightTxt;


  private PopupwindowGuideBinding(RelativeLayout rootView, ImageView img, TextView leftTxt,
      TextView rightTxt) {
    this.rootView = rootView;
    this.img = img;
    this.leftTxt = leftTxt;
    this.rightTxt = rightTxt;
  }

  private final RelativeLayout rootView;

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PopupwindowGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupwindowGuideBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view; attachToParent alone decides whether it is added, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.popupwindow_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupwindowGuideBinding bind(View rootView) {
    int id;
    // If both leftTxt and rightTxt are absent, only leftTxt is reported, since the lookups stop at
    // the first failure.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.leftTxt;
      TextView leftTxt = ViewBindings.findChildViewById(rootView, id);
      if (leftTxt == null) {
        break missingId;
      }

      id = R.id.rightTxt;
      TextView rightTxt = ViewBindings.findChildViewById(rootView, id);
      if (rightTxt == null) {
        break missingId;
      }

      return new PopupwindowGuideBinding((RelativeLayout) rootView, img, leftTxt, rightTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
