/*
 * Binds the base_title_recycle_button_layout, a ConstraintLayout with a next button, a
 * RecyclerView, a TitleBar and a tip text. inflate builds the tree without attaching it during
 * inflation, then passes the root to bind. bind resolves the four children in a fixed order and
 * either builds the binding or throws naming the first id it cannot find.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;
import com.brarato.base.widget.TitleBar;

public final class BaseTitleRecycleButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Resolved directly as a TitleBar, whereas some sibling layouts use an included toolbar wrapped
   * in a nested binding.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView txtTip;

  private BaseTitleRecycleButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext, @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar,
      @NonNull TextView txtTip) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.txtTip = txtTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTitleRecycleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching happens only after inflation, so the returned binding always wraps the layout root.
   * A null parent combined with attachToParent set to true fails at addView.
   */
  @NonNull
  public static BaseTitleRecycleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_title_recycle_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTitleRecycleButtonLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so a break can report exactly which child is
    // missing.
    int id;
    missingId: {
      // Order matters only for error reporting: btn_next is checked first, so it is the name
      // reported if several children are absent.
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_tip;
      TextView txtTip = ViewBindings.findChildViewById(rootView, id);
      if (txtTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. The cast runs only once all
      // four children are found.
      return new BaseTitleRecycleButtonLayoutBinding((ConstraintLayout) rootView, btnNext,
          recyclerView, titleBar, txtTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
