/*
 * Extends the base binding so that the preview-contract, preview-bill and next buttons all call
 * ContractFragment's onViewClicked. unbind clears these listeners before handing off to the base
 * unbind. The super constructor runs first, so the base fields and the base listener on
 * next_button already exist when these lookups run.
 */
package com.brarato.modules.contract.ui.fragment.create;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public class ContractFragment_ViewBinding extends BaseContractFragment_ViewBinding {
  private ContractFragment target;

  private View view2131296353;

  private View view2131296352;

  private View view2131296343;

  @UiThread
  public ContractFragment_ViewBinding(final ContractFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_preview_contract, "method 'onViewClicked'");
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_preview_bill, "method 'onViewClicked'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The base constructor already set a listener on next_button. A View keeps only one click
    // listener, so this one replaces it, and the field lets unbind clear it.
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onViewClicked'");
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
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;

    // The base unbind runs last and checks its own target field, not this one. It still clears the
    // base fields and next_button's listener after this class has nulled its own target.
    super.unbind();
  }
}
