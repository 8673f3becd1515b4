/*
 * Binds BaseSelectListActivity's title bar and both list and spring-view pairs by looking them up
 * under a root view and writing them into the activity's fields; unbind nulls the same five
 * fields.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.R;
import com.brarato.ui.widget.TitleBar;

public class BaseSelectListActivity_ViewBinding implements Unbinder {
  private BaseSelectListActivity target;

  @UiThread
  public BaseSelectListActivity_ViewBinding(BaseSelectListActivity target) {
    // Without an explicit root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSelectListActivity_ViewBinding(BaseSelectListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerViewLeft = Utils.findRequiredViewAsType(source, R.id.recyclerView_left, "field 'recyclerViewLeft'", RecyclerView.class);
    target.springViewLeft = Utils.findRequiredViewAsType(source, R.id.springView_left, "field 'springViewLeft'", SpringView.class);
    target.recyclerViewContent = Utils.findRequiredViewAsType(source, R.id.recyclerView_content, "field 'recyclerViewContent'", RecyclerView.class);
    target.springViewContent = Utils.findRequiredViewAsType(source, R.id.springView_content, "field 'springViewContent'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSelectListActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerViewLeft = null;
    target.springViewLeft = null;
    target.recyclerViewContent = null;
    target.springViewContent = null;
  }
}
