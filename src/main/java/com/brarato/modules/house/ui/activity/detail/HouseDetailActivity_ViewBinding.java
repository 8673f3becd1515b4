/*
 * Wires three action views on the house detail screen to the activity's onViewClicked handler,
 * passing the clicked view so one method can tell them apart. The views are found under a root
 * view, kept in fields, and released in unbind, which must run only once after the screen is done
 * with them.
 */
package com.brarato.modules.house.ui.activity.detail;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public final class HouseDetailActivity_ViewBinding implements Unbinder {
  private HouseDetailActivity target;

  private View view2131296983;

  private View view2131296981;

  private View view2131296982;

  @UiThread
  public HouseDetailActivity_ViewBinding(HouseDetailActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseDetailActivity_ViewBinding(final HouseDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the last string names this
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.tv_action_other, "method 'onViewClicked'");
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action_book, "method 'onViewClicked'");
    view2131296981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action_checkin, "method 'onViewClicked'");
    view2131296982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops its reference to the activity, so the views no longer keep it
    // alive.
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131296981.setOnClickListener(null);
    view2131296981 = null;
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
  }
}
