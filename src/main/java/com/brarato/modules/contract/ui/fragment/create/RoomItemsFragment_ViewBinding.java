/*
 * Sends clicks on a RoomItemsFragment's btn_next to its onViewClicked through a debounced
 * listener, and removes the listener when unbind runs.
 */
package com.brarato.modules.contract.ui.fragment.create;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public final class RoomItemsFragment_ViewBinding implements Unbinder {
  private RoomItemsFragment target;

  /**
   * Kept so that unbind can reach btn_next again and remove its listener.
   */
  private View view2131296343;

  @UiThread
  public RoomItemsFragment_ViewBinding(final RoomItemsFragment target, View source) {
    this.target = target;

    View view;
    // Fails fast if btn_next is missing from the inflated layout.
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
    // unbind works once: target is nulled here, so a repeat call throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296343.setOnClickListener(null);
    view2131296343 = null;
  }
}
