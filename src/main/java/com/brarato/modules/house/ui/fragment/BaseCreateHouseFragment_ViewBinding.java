/*
 * Binds the create-house image to the fragment's no-argument onViewClicked through a debounced
 * listener, and releases that binding in unbind.
 */
package com.brarato.modules.house.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public class BaseCreateHouseFragment_ViewBinding implements Unbinder {
  private BaseCreateHouseFragment target;

  private View view2131296343;

  @UiThread
  public BaseCreateHouseFragment_ViewBinding(final BaseCreateHouseFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the image is not found under source, so any layout used with this fragment must
    // contain it.
    view = Utils.findRequiredView(source, R.id.create_house_image, "method 'onViewClicked'");
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  /**
   * A subclass overriding unbind must call this so the image's listener is cleared; calling it
   * twice throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296343.setOnClickListener(null);
    view2131296343 = null;
  }
}
