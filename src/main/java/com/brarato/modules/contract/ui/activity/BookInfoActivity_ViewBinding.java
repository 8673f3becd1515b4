/*
 * Sets up click handling for a BookInfoActivity: the constructor looks up three required views
 * under a root view and keeps them in fields, and unbind uses those fields to detach the
 * listeners. Construction must therefore come before unbind, and unbind can run only once.
 */
package com.brarato.modules.contract.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

/**
 * ButterKnife binding for BookInfoActivity. It wires the empty view and the sign and revoke
 * buttons to the single onViewClicked(View) and removes those listeners in unbind.
 */
public final class BookInfoActivity_ViewBinding implements Unbinder {
  private BookInfoActivity target;

  private View view2131296360;

  private View view2131296363;

  private View view2131296471;

  @UiThread
  public BookInfoActivity_ViewBinding(BookInfoActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookInfoActivity_ViewBinding(final BookInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.empty_view, "method 'onViewClicked'");
    view2131296360 = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // rapid double tap reaches onViewClicked once; the clicked view is passed so the handler can
    // tell the three views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "method 'onViewClicked'");
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_revoke, "method 'onViewClicked'");
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target also acts as the bound flag: a second unbind finds it null and throws instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
  }
}
