/*
 * Forwards clicks on the tenant phone, tenant WeChat and phone-call views of a
 * ContractDetailActivity to its onViewClicked, holding each view in a field so unbind can later
 * remove the listener.
 */
package com.brarato.modules.contract.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public final class ContractDetailActivity_ViewBinding implements Unbinder {
  private ContractDetailActivity target;

  private View view2131296980;

  private View view2131296984;

  private View view2131296825;

  @UiThread
  public ContractDetailActivity_ViewBinding(ContractDetailActivity target) {
    // Defaults the search root to the window's decor view, so this form needs the activity's
    // content to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractDetailActivity_ViewBinding(final ContractDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tenant_phone, "method 'onViewClicked'");
    view2131296980 = view;
    // Each of the three views shares one debounced handler; onViewClicked gets the clicked view
    // and must branch on it, and a repeat click arriving before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tenant_wechat, "method 'onViewClicked'");
    view2131296984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_call, "method 'onViewClicked'");
    view2131296825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first marks the binding as released, so any later unbind throws rather than
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296980.setOnClickListener(null);
    view2131296980 = null;
    view2131296984.setOnClickListener(null);
    view2131296984 = null;
    view2131296825.setOnClickListener(null);
    view2131296825 = null;
  }
}
