/*
 * Base activity that creates its presenter and attaches itself as the view before the parent
 * onCreate runs, then detaches it in onDestroy.
 */
package com.brarato.base.ui;

import android.os.Bundle;

import com.brarato.base.mvp.BasePresenter;

public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Unchecked cast under erasure, so subclasses are expected to implement V themselves.
            mPresenter.attach((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    protected P getPresent() {
        if (mPresenter == null) throw new NullPointerException("present must be initialize");
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
        }

    }

}
