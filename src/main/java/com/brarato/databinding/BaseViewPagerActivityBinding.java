/*
 * Binds the base_view_pager_activity layout: a LinearLayout with an included toolbar, a
 * MagicIndicator, a plain view and a NoScrollViewPager. inflate builds the tree and calls bind.
 * bind resolves the toolbar first, wrapping it in its own LayoutToolbarBinding, then finds the
 * remaining three children in order. If any required id is absent, bind throws with that name
 * instead of returning a partial binding.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;
import com.brarato.ui.widget.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class BaseViewPagerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Kept as a plain View because only its presence is required, not a specific widget type.
   */
  @NonNull
  public final View view;

  @NonNull
  public final NoScrollViewPager viewPager;

  private BaseViewPagerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarBinding includeToolbar, @NonNull MagicIndicator magicIndicator,
      @NonNull View view, @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.includeToolbar = includeToolbar;
    this.magicIndicator = magicIndicator;
    this.view = view;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewPagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only after inflation, and only when attachToParent is true. In
   * that case parent must be non-null.
   */
  @NonNull
  public static BaseViewPagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_view_pager_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseViewPagerActivityBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the failure path can name the child that was not found.
    int id;
    missingId: {
      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Wrapped right away, before the indicator and pager lookups, so the nested binding exists
      // by the time the remaining children are checked.
      LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The cast is reached only after all four lookups succeed.
      return new BaseViewPagerActivityBinding((LinearLayout) rootView, binding_includeToolbar,
          magicIndicator, view, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
