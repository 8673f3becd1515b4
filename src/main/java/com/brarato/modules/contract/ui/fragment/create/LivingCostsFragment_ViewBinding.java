/*
 * Links a LivingCostsFragment's btn_next to the fragment's onViewClicked through a debounced click
 * listener, and detaches that listener again in unbind.
 */
package com.brarato.modules.contract.ui.fragment.create;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public final class LivingCostsFragment_ViewBinding implements Unbinder {
  private LivingCostsFragment target;

  /**
   * Stored only so unbind can clear the listener on btn_next and release the view.
   */
  private View view2131296343;

  @UiThread
  public LivingCostsFragment_ViewBinding(final LivingCostsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no btn_next, naming onViewClicked in the message.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call has already nulled target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296343.setOnClickListener(null);
    view2131296343 = null;
  }
}
