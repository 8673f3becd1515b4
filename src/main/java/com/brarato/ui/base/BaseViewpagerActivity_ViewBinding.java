/*
 * Binds a BaseViewpagerActivity's title bar, tab indicator and view pager by looking each up by id
 * and assigning it into the activity's field; unbind later nulls those fields.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarato.R;
import com.brarato.ui.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseViewpagerActivity_ViewBinding implements Unbinder {
  private BaseViewpagerActivity target;

  @UiThread
  public BaseViewpagerActivity_ViewBinding(BaseViewpagerActivity target) {
    // With no explicit source view, the activity window's decor view is searched, which covers the
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseViewpagerActivity_ViewBinding(BaseViewpagerActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    // The pager id comes from the com.brarato.form R class, not the app's own; a missing view or
    // one of the wrong type makes the lookup throw.
    target.mViewPager = Utils.findRequiredViewAsType(source, com.brarato.form.R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewpagerActivity target = this.target;
    // target is cleared before the fields are, so a second unbind call fails here rather than
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.magicIndicator = null;
    target.mViewPager = null;
  }
}
