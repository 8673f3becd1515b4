/*
 * Binds the base_list_with_filter_activity layout: a RelativeLayout root with a DropDownMenu, an
 * included toolbar, a RecyclerView, top and bottom containers and a count text. The inflate
 * overloads produce a detached root or one added to a parent, and both end in bind. bind resolves
 * the six children in the order they are assigned. A missing one makes it throw with that child's
 * resource name. Otherwise it builds the binding with the toolbar wrapped in its own
 * LayoutToolbarBinding.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;
import com.brarato.filter.DropDownMenu;

public final class BaseListWithFilterActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DropDownMenu dropDownMenu;

  /**
   * Nested binding for the included toolbar, built from the view found under include_toolbar.
   */
  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvCount;

  private BaseListWithFilterActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull DropDownMenu dropDownMenu, @NonNull LayoutToolbarBinding includeToolbar,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlTop, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.dropDownMenu = dropDownMenu;
    this.includeToolbar = includeToolbar;
    this.recyclerView = recyclerView;
    this.rlBottom = rlBottom;
    this.rlTop = rlTop;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseListWithFilterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so the returned tree is the layout root. attachToParent then
   * decides whether that root is added to parent, which must be non-null in that case.
   */
  @NonNull
  public static BaseListWithFilterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_list_with_filter_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseListWithFilterActivityBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. Each break keeps the value of the failed lookup for the error
    // message.
    int id;
    missingId: {
      id = R.id.dropDownMenu;
      DropDownMenu dropDownMenu = ViewBindings.findChildViewById(rootView, id);
      if (dropDownMenu == null) {
        break missingId;
      }

      // Found as a plain View, because the include's own root type does not matter here.
      // LayoutToolbarBinding.bind then resolves its inner views.
      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rlBottom and rlTop must both be RelativeLayouts. The typed lookup returns them through a
      // generic result, so a different type would fail at assignment, not at a null check.
      id = R.id.rlBottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlTop;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. It runs only after every child
      // has been found.
      return new BaseListWithFilterActivityBinding((RelativeLayout) rootView, dropDownMenu,
          binding_includeToolbar, recyclerView, rlBottom, rlTop, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
