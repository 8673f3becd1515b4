/*
 * Wires five clickable views of WithLookDetailActivity to the activity's one onViewClicked handler
 * and later detaches them. The constructor finds each view by id under source, keeps it in a field
 * and sets a debouncing click listener. unbind removes every listener and reference, and it can
 * succeed only once.
 */
package com.brarato.modules.customer.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public final class WithLookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks bindings that are already cleared.
   */
  private WithLookDetailActivity target;

  /**
   * Each view field is kept only so unbind can remove that view's listener.
   */
  private View view2131296363;

  private View view2131296335;

  private View view2131296341;

  private View view2131296340;

  private View view2131296529;

  @UiThread
  public WithLookDetailActivity_ViewBinding(WithLookDetailActivity target) {
    // Uses the window's decor view as source, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithLookDetailActivity_ViewBinding(final WithLookDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names this binding in
    // that error.
    view = Utils.findRequiredView(source, R.id.follow_up_btn, "method 'onViewClicked'");
    view2131296363 = view;
    // The debouncing listener drops a click that arrives right after an accepted one, so a double
    // tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener passes the clicked view so onViewClicked can tell the five buttons apart
        // by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_customer_btn, "method 'onViewClicked'");
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.give_up_btn, "method 'onViewClicked'");
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_list_btn, "method 'onViewClicked'");
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_phone_iv, "method 'onViewClicked'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithLookDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping listeners and views lets the activity be collected once the bindings are gone.
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
  }
}
