/*
 * Looks up a BaseViewpagerFragment's tab indicator and view pager inside the given root view and
 * assigns them to its fields; unbind nulls them again and may run only once.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarato.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseViewpagerFragment_ViewBinding implements Unbinder {
  private BaseViewpagerFragment target;

  /**
   * source must be the fragment's inflated layout, since both required views are searched only
   * within it and a missing one throws.
   */
  @UiThread
  public BaseViewpagerFragment_ViewBinding(BaseViewpagerFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.brarato.form.R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewpagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.mViewPager = null;
  }
}
