/*
 * Base fragment that builds a fresh presenter and attaches itself as the view each time
 * onCreateView runs, before the parent creates the view, and detaches it in onDestroyView, so the
 * presenter follows the view's lifetime rather than the fragment's.
 */
package com.brarato.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarato.base.mvp.BasePresenter;

public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract P createPresenter();

    protected P getPresent() {
        // Fails fast when createPresenter returned null or onCreateView has not run yet.
        if (mPresenter == null) throw new NullPointerException("present must be initialize");
        return mPresenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detach();
        }

    }
}
