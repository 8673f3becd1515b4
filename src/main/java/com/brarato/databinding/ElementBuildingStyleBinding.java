/*
 * Binds the building-style element layout, whose root is an EasySwipeMenuLayout. The root holds
 * content and right LinearLayouts, a delete text, two AppCompatEditText inputs, a RecyclerView and
 * a title text. The inflate overloads build the tree and pass it to bind. bind checks each
 * required child by id and throws naming the first one missing. The root is exposed a second time
 * as the easymenu field, so rootView and easymenu always refer to the same object.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.brarato.R;

/**
 * getRoot returns the swipe layout type itself, so callers get its specific API without casting.
 */
public final class ElementBuildingStyleBinding implements ViewBinding {
  @NonNull
  private final EasySwipeMenuLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView delete;

  @NonNull
  public final EasySwipeMenuLayout easymenu;

  @NonNull
  public final AppCompatEditText editHouseSpace;

  @NonNull
  public final AppCompatEditText editHouseStyleName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final TextView txHouseStyleTitle;

  /**
   * Every parameter is non-null by the time bind calls this; easymenu is the same object as
   * rootView.
   */
  private ElementBuildingStyleBinding(@NonNull EasySwipeMenuLayout rootView,
      @NonNull LinearLayout content, @NonNull TextView delete,
      @NonNull EasySwipeMenuLayout easymenu, @NonNull AppCompatEditText editHouseSpace,
      @NonNull AppCompatEditText editHouseStyleName, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout right, @NonNull TextView txHouseStyleTitle) {
    this.rootView = rootView;
    this.content = content;
    this.delete = delete;
    this.easymenu = easymenu;
    this.editHouseSpace = editHouseSpace;
    this.editHouseStyleName = editHouseStyleName;
    this.recyclerView = recyclerView;
    this.right = right;
    this.txHouseStyleTitle = txHouseStyleTitle;
  }

  @Override
  @NonNull
  public EasySwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementBuildingStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and its layout parameters unresolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementBuildingStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true the view is added here,
    // and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.element_building_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementBuildingStyleBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // content and right are ordinary children found by id, unlike easymenu, which is the root
      // and is not looked up.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // This cast runs after content and delete are found; a root of another type throws
      // ClassCastException here, not the missing-view exception.
      EasySwipeMenuLayout easymenu = (EasySwipeMenuLayout) rootView;

      id = R.id.edit_house_space;
      // The edit fields must be AppCompatEditText or a subclass; a plain view with this id fails
      // the assignment cast.
      AppCompatEditText editHouseSpace = ViewBindings.findChildViewById(rootView, id);
      if (editHouseSpace == null) {
        break missingId;
      }

      id = R.id.edit_house_style_name;
      AppCompatEditText editHouseStyleName = ViewBindings.findChildViewById(rootView, id);
      if (editHouseStyleName == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is only bound here; setting its adapter and layout manager is left to the
      // caller.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.right;
      LinearLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.tx_house_style_title;
      TextView txHouseStyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (txHouseStyleTitle == null) {
        break missingId;
      }

      // The root is passed twice, as the private root and as easymenu.
      return new ElementBuildingStyleBinding((EasySwipeMenuLayout) rootView, content, delete,
          easymenu, editHouseSpace, editHouseStyleName, recyclerView, right, txHouseStyleTitle);
    }
    // For example, if the right view is missing, the message ends with the resource name of
    // R.id.right, after five earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
