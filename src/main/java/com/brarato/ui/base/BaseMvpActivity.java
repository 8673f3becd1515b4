package com.brarato.ui.base;

import com.brarato.service.present.base.BasePresenter;

/**
 * Activity with a presenter, the activity counterpart of {@link BaseMvpFragment}: the presenter
 * is created and attached in init(), before viewDidCreated runs, and detached in onDestroy.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void init() {
        // Null means no presenter, and attach and detach are skipped.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        super.init();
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
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
