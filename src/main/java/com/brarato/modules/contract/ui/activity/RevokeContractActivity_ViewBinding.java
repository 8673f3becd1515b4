/*
 * Adds to the base form binding one click listener on the dismiss button that forwards to
 * onViewClicked. The superclass binds its views first; unbind removes this listener and then hands
 * over to the superclass unbind.
 */
package com.brarato.modules.contract.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;
import com.brarato.ui.base.BaseFormActivity_ViewBinding;

public final class RevokeContractActivity_ViewBinding extends BaseFormActivity_ViewBinding {
  private RevokeContractActivity target;

  private View view2131296343;

  @UiThread
  public RevokeContractActivity_ViewBinding(RevokeContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RevokeContractActivity_ViewBinding(final RevokeContractActivity target, View source) {
    // The base class binds its own shared views from the same root before this class adds the
    // button listener.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_dismiss, "method 'onViewClicked'");
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // This class keeps its own target, so a second call throws here before the superclass unbind
    // is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296343.setOnClickListener(null);
    view2131296343 = null;

    super.unbind();
  }
}
