/*
 * Binds the base_form2 layout, a ConstraintLayout holding a bottom button, an included toolbar, a
 * RecyclerView and a tip text. inflate builds the tree and calls bind. bind checks each child in
 * order and fails fast with the name of the first id it cannot find. The toolbar is exposed as a
 * nested LayoutToolbarBinding rather than a raw view, so callers reach its parts through that
 * object.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;
import com.brarato.ui.widget.BottomSingleButton;

public final class BaseForm2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSingleButton bottomBtn;

  /**
   * Wraps the view found under include_toolbar, not the include tag itself. Its inner views are
   * resolved by LayoutToolbarBinding.bind.
   */
  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtTip;

  private BaseForm2Binding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSingleButton bottomBtn, @NonNull LayoutToolbarBinding includeToolbar,
      @NonNull RecyclerView recyclerView, @NonNull TextView txtTip) {
    this.rootView = rootView;
    this.bottomBtn = bottomBtn;
    this.includeToolbar = includeToolbar;
    this.recyclerView = recyclerView;
    this.txtTip = txtTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseForm2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only after inflation. Passing parent to inflate lets it supply
   * layout params for the root without attaching it twice.
   */
  @NonNull
  public static BaseForm2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_form2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseForm2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomBtn;
      BottomSingleButton bottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtn == null) {
        break missingId;
      }

      // The include is first found as a plain View so that its presence is checked here, before it
      // is wrapped.
      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Wrapping happens right after the include is found, so it comes before the RecyclerView and
      // tip lookups.
      LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_tip;
      TextView txtTip = ViewBindings.findChildViewById(rootView, id);
      if (txtTip == null) {
        break missingId;
      }

      return new BaseForm2Binding((ConstraintLayout) rootView, bottomBtn,
          binding_includeToolbar, recyclerView, txtTip);
    }
    // Reached only through a break, when id names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
