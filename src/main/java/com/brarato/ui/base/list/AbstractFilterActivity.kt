/*
 * Base for filter screens with no presenter: createPresenter returns null, so V and P are Any.
 */
package com.brarato.ui.base.list

import com.brarato.base.mvp.BasePresenter

abstract class AbstractFilterActivity : AbstractFilterMvpActivity<Any, BasePresenter<Any>>() {
    override fun createPresenter(): BasePresenter<Any>? {
        return null
    }
}
