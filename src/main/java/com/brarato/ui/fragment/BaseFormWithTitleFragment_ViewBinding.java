/*
 * Connects only the next button of a BaseFormWithTitleFragment, sending its debounced clicks to
 * onViewClicked. It assigns no view fields. unbind detaches the listener and may be called only
 * once.
 */
package com.brarato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public class BaseFormWithTitleFragment_ViewBinding implements Unbinder {
  private BaseFormWithTitleFragment target;

  private View nextButtonView;

  @UiThread
  public BaseFormWithTitleFragment_ViewBinding(final BaseFormWithTitleFragment target,
      View source) {
    this.target = target;

    View view;
    // The button is required, so a layout without nextButton fails here with the method
    // description in the error.
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'onViewClicked'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call, since target is cleared on the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
