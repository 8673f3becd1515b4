/*
 * Binds the activity_meter_check_list layout into typed fields: four views found directly and two
 * included layouts, custom and include_toolbar, each wrapped by calling its own binding class's
 * bind. inflate builds the layout and hands the root to bind. bind checks ids in a fixed order and
 * builds the binding through the private constructor. The first missing id ends bind with a
 * NullPointerException that names it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;
import com.brarato.filter.DropDownMenu;

public final class ActivityMeterCheckListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnSave;

  /**
   * custom and includeToolbar hold nested bindings rather than views.
   */
  @NonNull
  public final KeyCustomDeviceLayoutBinding custom;

  @NonNull
  public final DropDownMenu dropDownMenu;

  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rlTop;

  private ActivityMeterCheckListBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnSave,
      @NonNull KeyCustomDeviceLayoutBinding custom, @NonNull DropDownMenu dropDownMenu,
      @NonNull LayoutToolbarBinding includeToolbar, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rlTop) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.custom = custom;
    this.dropDownMenu = dropDownMenu;
    this.includeToolbar = includeToolbar;
    this.recyclerView = recyclerView;
    this.rlTop = rlTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterCheckListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterCheckListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root; a parent, if given, only contributes
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_meter_check_list, parent, false);
    // Requires a non-null parent when true; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterCheckListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.custom;
      View custom = ViewBindings.findChildViewById(rootView, id);
      if (custom == null) {
        break missingId;
      }
      // Called right after custom is found, so any exception it raises leaves bind before
      // dropDownMenu and the later views are checked.
      KeyCustomDeviceLayoutBinding binding_custom = KeyCustomDeviceLayoutBinding.bind(custom);

      id = R.id.dropDownMenu;
      // The view under this id must be a DropDownMenu; the generic lookup casts at this assignment
      // and throws ClassCastException on any other type.
      DropDownMenu dropDownMenu = ViewBindings.findChildViewById(rootView, id);
      if (dropDownMenu == null) {
        break missingId;
      }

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

      id = R.id.rl_top;
      // Typed as LinearLayout; a view of another type under rl_top throws ClassCastException at
      // this assignment.
      LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      return new ActivityMeterCheckListBinding((RelativeLayout) rootView, btnSave, binding_custom,
          dropDownMenu, binding_includeToolbar, recyclerView, rlTop);
    }
    // Reached only by a break; id holds the failed lookup, for example dropDownMenu's id if
    // btn_save and custom were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
