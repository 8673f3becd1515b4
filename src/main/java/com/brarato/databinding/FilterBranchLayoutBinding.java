/*
 * Binds the filter_branch_layout, a RelativeLayout root holding a bottom button, a tab container
 * with three tab labels, and a ViewPager. Callers inflate it through either inflate overload or
 * wrap an existing root with bind. They then reach every part through the public final fields.
 * bind fills these only after all six child lookups succeed. The first lookup that returns null
 * stops bind, and its id is turned into a resource name for the exception message.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brarato.R;
import com.brarato.ui.widget.BottomButton;

public final class FilterBranchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomButton bottomButton;

  /**
   * Not a separate child: bind assigns the root view here, so llContainer and getRoot() are the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout llContainer;

  @NonNull
  public final LinearLayout llTabContainer;

  @NonNull
  public final TextView txtTab1;

  @NonNull
  public final TextView txtTab2;

  @NonNull
  public final TextView txtTab3;

  @NonNull
  public final ViewPager viewPager;

  private FilterBranchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomButton bottomButton, @NonNull RelativeLayout llContainer,
      @NonNull LinearLayout llTabContainer, @NonNull TextView txtTab1, @NonNull TextView txtTab2,
      @NonNull TextView txtTab3, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.llContainer = llContainer;
    this.llTabContainer = llTabContainer;
    this.txtTab1 = txtTab1;
    this.txtTab2 = txtTab2;
    this.txtTab3 = txtTab3;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterBranchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent only to get layout params, then added with addView when
   * attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static FilterBranchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_branch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterBranchLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.bottom_button;
      BottomButton bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      // The root is cast between the bottom_button and ll_tab_container lookups, so a root that is
      // not a RelativeLayout throws ClassCastException here rather than the missing-view
      // exception.
      RelativeLayout llContainer = (RelativeLayout) rootView;

      id = R.id.ll_tab_container;
      LinearLayout llTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTabContainer == null) {
        break missingId;
      }

      id = R.id.txt_tab_1;
      TextView txtTab1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTab1 == null) {
        break missingId;
      }

      id = R.id.txt_tab_2;
      TextView txtTab2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTab2 == null) {
        break missingId;
      }

      id = R.id.txt_tab_3;
      TextView txtTab3 = ViewBindings.findChildViewById(rootView, id);
      if (txtTab3 == null) {
        break missingId;
      }

      // Last lookup: reaching the constructor call below means all six children, from
      // bottom_button to viewPager, were non-null.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FilterBranchLayoutBinding((RelativeLayout) rootView, bottomButton, llContainer,
          llTabContainer, txtTab1, txtTab2, txtTab3, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
