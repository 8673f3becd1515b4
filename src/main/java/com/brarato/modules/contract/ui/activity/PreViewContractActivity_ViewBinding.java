/*
 * Assigns the title bar, layout and WebView fields of a PreViewContractActivity from a root view,
 * throwing if any view is missing or of the wrong type, and sets those fields back to null in
 * unbind.
 */
package com.brarato.modules.contract.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarato.form.R;
import com.brarato.ui.widget.TitleBar;

public class PreViewContractActivity_ViewBinding implements Unbinder {
  private PreViewContractActivity target;

  @UiThread
  public PreViewContractActivity_ViewBinding(PreViewContractActivity target) {
    // Searches the activity window's decor view when no root view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreViewContractActivity_ViewBinding(PreViewContractActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, com.brarato.R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // linearLayout resolves against the form module's R, and the other two against com.brarato.R.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, com.brarato.R.id.webView, "field 'webView'", WebView.class);
  }

  /**
   * The class is not final and unbind is marked CallSuper, so a subclass binding must call it for
   * these fields to be cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled to mark the binding released.
    PreViewContractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mLinearLayout = null;
    target.webView = null;
  }
}
