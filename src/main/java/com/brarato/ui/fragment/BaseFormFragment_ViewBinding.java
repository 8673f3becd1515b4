/*
 * Binds the recyclerView and nextButton fields of BaseFormFragment to views inside a source view,
 * and routes next-button clicks to onViewClicked. unbind reverses all of this and may run only
 * once.
 */
package com.brarato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public class BaseFormFragment_ViewBinding implements Unbinder {
  private BaseFormFragment target;

  private View nextButtonView;

  @UiThread
  public BaseFormFragment_ViewBinding(final BaseFormFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The description strings appear in the error raised when a required view is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    // Kept so unbind can still detach the listener after the fragment's fields are cleared.
    nextButtonView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding one to the fragment.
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
    BaseFormFragment target = this.target;
    // A second unbind throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nextButton = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
