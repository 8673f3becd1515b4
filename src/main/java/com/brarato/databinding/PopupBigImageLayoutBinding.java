/*
 * Binds an image viewer layout rooted in a RelativeLayout: a ViewPager2 for pages, an indicator
 * text, and close, rotate and save controls. bind resolves the five children by id in a set order
 * and builds the binding only when all are present. The first missing one aborts with a
 * NullPointerException naming its resource. The root is exposed through getRoot.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.brarato.R;

public final class PopupBigImageLayoutBinding implements ViewBinding {
  public final ImageButton btnClose;

  public final TextView indicatorTxt;

  public final ImageView rotateBtn;

  public final ImageView saveBtn;

  public final ViewPager2 viewPager;


  private PopupBigImageLayoutBinding(RelativeLayout rootView, ImageButton btnClose,
      TextView indicatorTxt, ImageView rotateBtn, ImageView saveBtn, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.indicatorTxt = indicatorTxt;
    this.rotateBtn = rotateBtn;
    this.saveBtn = saveBtn;
    this.viewPager = viewPager;
  }

  private final RelativeLayout rootView;

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PopupBigImageLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupBigImageLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout parameters while leaving the
    // view unattached until the optional addView below.
    View root = inflater.inflate(R.layout.popup_big_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupBigImageLayoutBinding bind(View rootView) {
    int id;
    // Each step assigns id before its lookup so that a break leaves id pointing at the view that
    // was not found. For example, a missing viewPager leaves id equal to R.id.viewPager.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.indicatorTxt;
      TextView indicatorTxt = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTxt == null) {
        break missingId;
      }

      id = R.id.rotateBtn;
      ImageView rotateBtn = ViewBindings.findChildViewById(rootView, id);
      if (rotateBtn == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      ImageView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if the inflated root is another view
      // type.
      return new PopupBigImageLayoutBinding((RelativeLayout) rootView, btnClose, indicatorTxt,
          rotateBtn, saveBtn, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
