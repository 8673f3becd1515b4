/*
 * Binds and clears the three views that BaseRefreshLoadMoreActivity declares with @BindView. The
 * one-argument constructor looks them up from the activity window's decor view, and each lookup
 * fails when its id is missing or has another view type. unbind nulls the fields and may run once;
 * a second call throws IllegalStateException.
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

public class BaseRefreshLoadMoreActivity_ViewBinding implements Unbinder {
    private BaseRefreshLoadMoreActivity target;

    @UiThread
    public BaseRefreshLoadMoreActivity_ViewBinding(BaseRefreshLoadMoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseRefreshLoadMoreActivity_ViewBinding(BaseRefreshLoadMoreActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRefreshLoadMoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.springView = null;
    }
}
