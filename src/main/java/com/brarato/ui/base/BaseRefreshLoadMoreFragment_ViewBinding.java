/*
 * Binds the recycler view, spring view and count text of BaseRefreshLoadMoreFragment from the
 * given root view, using the recycler_view, spring_view and tv_count ids; a missing or mistyped
 * view makes its lookup fail. unbind nulls those fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.brarato.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.R;

public class BaseRefreshLoadMoreFragment_ViewBinding implements Unbinder {
    private BaseRefreshLoadMoreFragment target;

    @UiThread
    public BaseRefreshLoadMoreFragment_ViewBinding(BaseRefreshLoadMoreFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'springView'", SpringView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRefreshLoadMoreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call hit the check above.
        this.target = null;

        target.recyclerView = null;
        target.springView = null;
        target.tvCount = null;
    }
}
