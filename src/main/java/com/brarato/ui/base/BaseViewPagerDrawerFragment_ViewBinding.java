/*
 * Binds BaseViewPagerDrawerFragment's drawer list, title bar, tab strip, pager and spring view
 * under the given root view, and nulls those same fields on unbind.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.R;
import com.brarato.ui.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseViewPagerDrawerFragment_ViewBinding implements Unbinder {
  private BaseViewPagerDrawerFragment target;

  /**
   * Takes the root view explicitly; there is no window-based constructor here.
   */
  @UiThread
  public BaseViewPagerDrawerFragment_ViewBinding(BaseViewPagerDrawerFragment target, View source) {
    this.target = target;

    target.recyclerViewLeftDrawer = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'recyclerViewLeftDrawer'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    // The pager id is read from com.brarato.form.R, matching the fragment's own field, while the
    // other ids come from com.brarato.R.
    target.mViewPager = Utils.findRequiredViewAsType(source, com.brarato.form.R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewPagerDrawerFragment target = this.target;
    // A second unbind throws because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewLeftDrawer = null;
    target.titleBar = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.springView = null;
  }
}
