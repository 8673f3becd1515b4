/*
 * Wires five views of a ContractInfoFragment to the fragment's onViewClicked: checkout, delete,
 * reset, renewal and the empty view. Each view gets its own debounced listener and is stored in
 * its own field. unbind walks the same five views in the same order, removes each listener and
 * then drops the reference. The constructor runs against the inflated view tree. unbind must run
 * at most once.
 */
package com.brarato.modules.contract.ui.fragment.detail;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

/**
 * Routes clicks from the checkout, delete, reset and renewal buttons and the empty view to one
 * handler, so onViewClicked must tell them apart by the view passed in.
 */
public final class ContractInfoFragment_ViewBinding implements Unbinder {
  private ContractInfoFragment target;

  /**
   * Each of these five view fields is set once in the constructor and read only by unbind.
   */
  private View view2131296338;

  private View view2131296359;

  private View view2131296358;

  private View view2131296336;

  private View view2131296471;

  @UiThread
  public ContractInfoFragment_ViewBinding(final ContractInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent, so the layout must contain all five views.
    view = Utils.findRequiredView(source, R.id.btn_checkout, "method 'onViewClicked'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
    view2131296358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_renewal, "method 'onViewClicked'");
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_view, "method 'onViewClicked'");
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target marks a live binding. It is cleared before any listener is removed, so a repeated
    // unbind throws instead of acting on views that are already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners come off in the order they were attached. Nulling each field afterwards releases
    // this binding's references to the views.
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
  }
}
