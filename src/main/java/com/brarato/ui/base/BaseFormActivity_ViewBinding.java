/*
 * Connects BaseFormActivity's annotated fields to views found under a source view, and sends
 * next-button clicks to onViewClicked through a debouncing listener. unbind reverses every step.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;
import com.brarato.ui.widget.TitleBar;

public class BaseFormActivity_ViewBinding implements Unbinder {
  private BaseFormActivity target;

  private View view2131296343;

  @UiThread
  public BaseFormActivity_ViewBinding(BaseFormActivity target) {
    // Uses the window's decor view as the search root, which is the source used when an activity
    // is bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseFormActivity_ViewBinding(final BaseFormActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Looked up without a cast first so the same view can both fill nextButton and receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    view2131296343 = view;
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
    BaseFormActivity target = this.target;
    // A second unbind throws. Clearing target first marks the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.nextButton = null;

    // Removes the listener so the button no longer refers to the activity.
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
  }
}
