/*
 * Creates the presenter and attaches this activity as its view inside init, before viewDidCreated
 * runs, and detaches it on destroy.
 */
package com.base.ui.activity

import com.base.presenter.BasePresenter

abstract class BaseMvpActivity<V, P : BasePresenter<V>> : BaseActivity() {

    protected lateinit var mPresenter: P

    override fun init() {
        mPresenter = createPresenter()
        //唯一转型
        mPresenter.attach((this) as V)
        super.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detach()
    }

    protected abstract fun createPresenter(): P
}
