/*
 * Binds the base_list_with_filter_fragment layout, with the same drop-down, list, top, bottom and
 * count views as the activity variant, but without a toolbar and with an extra subMenu container.
 * inflate produces the root and bind resolves six children by id in a fixed order, throwing on the
 * first one absent. The whole field is not looked up at all: it is the root itself. So it can
 * never be the missing id, and it refers to the same object that getRoot returns.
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

public final class BaseListWithFilterFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DropDownMenu dropDownMenu;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout subMenu;

  @NonNull
  public final TextView tvCount;

  /**
   * Same instance as rootView, exposed publicly under the root's own id.
   */
  @NonNull
  public final RelativeLayout whole;

  private BaseListWithFilterFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull DropDownMenu dropDownMenu, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlTop,
      @NonNull RelativeLayout subMenu, @NonNull TextView tvCount, @NonNull RelativeLayout whole) {
    this.rootView = rootView;
    this.dropDownMenu = dropDownMenu;
    this.recyclerView = recyclerView;
    this.rlBottom = rlBottom;
    this.rlTop = rlTop;
    this.subMenu = subMenu;
    this.tvCount = tvCount;
    this.whole = whole;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseListWithFilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflation.
   */
  @NonNull
  public static BaseListWithFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_list_with_filter_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseListWithFilterFragmentBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failure path can report which child was missing.
    int id;
    missingId: {
      id = R.id.dropDownMenu;
      DropDownMenu dropDownMenu = ViewBindings.findChildViewById(rootView, id);
      if (dropDownMenu == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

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

      // subMenu exists only in this fragment layout. A layout without it fails here even if the
      // other five children are present.
      id = R.id.subMenu;
      RelativeLayout subMenu = ViewBindings.findChildViewById(rootView, id);
      if (subMenu == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // No lookup is made because the root cannot be found among its own children. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout whole = (RelativeLayout) rootView;

      return new BaseListWithFilterFragmentBinding((RelativeLayout) rootView, dropDownMenu,
          recyclerView, rlBottom, rlTop, subMenu, tvCount, whole);
    }
    // Only the first missing child is named. For example, if both rlTop and subMenu are absent,
    // the message names rlTop because its lookup runs earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
