/*
 * Butter Knife binding for DeviceLockAuthActivity: after the base class binds its own views, it
 * finds rl_top and rl_bottom in the source view and assigns them to the activity's fields. unbind
 * nulls both fields, then lets the base class clear its bindings.
 */
package com.brarato.modules.device.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.brarato.R;
import com.brarato.ui.base.BaseRefreshLoadMoreActivity_ViewBinding;

public class DeviceLockAuthActivity_ViewBinding extends BaseRefreshLoadMoreActivity_ViewBinding {
  private DeviceLockAuthActivity target;

  @UiThread
  public DeviceLockAuthActivity_ViewBinding(DeviceLockAuthActivity target) {
    // The one-argument form binds against the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceLockAuthActivity_ViewBinding(DeviceLockAuthActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another type, so the layout must
    // contain both containers.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeviceLockAuthActivity target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBottom = null;
    target.rlTop = null;

    super.unbind();
  }
}
