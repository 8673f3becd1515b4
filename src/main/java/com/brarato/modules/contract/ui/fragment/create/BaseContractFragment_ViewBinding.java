/*
 * Binds a BaseContractFragment's title bar, recycler view, two preview buttons and next button to
 * its fields. It also sends next-button clicks to the fragment's onViewClicked through a debounced
 * listener. unbind reverses both. The constructor needs the inflated view tree as source, because
 * every lookup is required. unbind may run only once, and the fragment must not read these fields
 * after it.
 */
package com.brarato.modules.contract.ui.fragment.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;
import com.brarato.base.widget.TitleBar;

public class BaseContractFragment_ViewBinding implements Unbinder {
  private BaseContractFragment target;

  /**
   * Holds the next_button view so that unbind can remove the click listener set on it.
   */
  private View view2131296343;

  @UiThread
  public BaseContractFragment_ViewBinding(final BaseContractFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnPreviewContract = Utils.findRequiredViewAsType(source, R.id.btn_preview_contract, "field 'btnPreviewContract'", Button.class);
    target.btnPreviewBill = Utils.findRequiredViewAsType(source, R.id.btn_preview_bill, "field 'btnPreviewBill'", Button.class);
    // One required lookup serves both the nextButton field and the click listener. castView then
    // checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseContractFragment target = this.target;
    // target is cleared before the fields, so a second call to unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.btnPreviewContract = null;
    target.btnPreviewBill = null;
    target.nextButton = null;

    view2131296343.setOnClickListener(null);
    view2131296343 = null;
  }
}
