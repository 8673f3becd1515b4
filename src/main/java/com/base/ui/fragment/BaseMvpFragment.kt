/*
 * Creates a presenter and attaches this fragment as its view each time onCreateView runs, before
 * the base class builds the view, and detaches it in onDestroyView.
 */
package com.base.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.base.presenter.BasePresenter

abstract class BaseMvpFragment<V, P : BasePresenter<V>> : BaseFragment() {

    protected lateinit var mPresenter: P

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new presenter replaces the previous one every time the view is recreated.
        mPresenter = createPresenter()
        //唯一转型
        mPresenter.attach((this) as V)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detach()
    }

    protected abstract fun createPresenter(): P
}
