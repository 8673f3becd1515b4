/*
 * Adds a presenter to BaseFragment: createPresenter's result is attached to this fragment, cast to
 * the view type V, before the view is inflated and bound, and it is detached after the bindings
 * are released in onDestroyView. The default createPresenter returns null, which skips both attach
 * and detach.
 */
package com.brarato.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarato.service.present.base.BasePresenter;

public abstract class BaseMvpFragment<V,P extends BasePresenter<V>> extends BaseFragment {
    protected P mPresenter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 绑定Presenter
     *
     * @return Generic Presenter
     */
    protected P createPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
