/*
 * Base fragment that builds its view through buildView, hands the root to onBindView, and then
 * calls viewDidCreated once the framework reports the view is created. The host activity is
 * captured in onAttach and used by the intent helpers.
 */
package com.base.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.trello.rxlifecycle2.components.support.RxFragment

abstract class BaseFragment : RxFragment() {

    protected lateinit var mContext: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the context is not an Activity; mContext is usable only
        // after attach.
        mContext = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = buildView(inflater, container, savedInstanceState)
        // onBindView runs before the view is returned and attached, so viewDidCreated comes later.
        onBindView(v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDidCreated()
    }

    /**
     * 跳转Activity
     */
    @JvmOverloads
    fun skipActivity(cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(mContext, cls)
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 带返回结果的跳转Activity
     */
    @JvmOverloads
    fun skipActivityForResult(cls: Class<*>, bundle: Bundle? = null, requestCode: Int) {
        val intent = Intent(mContext, cls)
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    /**
     * 加载View
     */
    abstract fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    /**
     * Fragment's root view
     */
    abstract fun onBindView(view: View)

    /**
     * Init done
     */
    abstract fun viewDidCreated()
}
