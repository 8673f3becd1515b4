/*
 * Turns a layout resource and a typed lambda into a BaseTypeBinder: each holder gets a freshly
 * inflated layout, and binding passes items to the lambda.
 */
package com.dordaza.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

class LayoutBinder<T>(
        private val layoutId: Int,
        private val binder: (BaseViewHolder, T) -> Unit
) : BaseTypeBinder {

    override fun onBind(helper: BaseViewHolder, item: Any) {
        // The cast to T is unchecked at runtime because of type erasure.
        binder(helper, item as T)
    }

    override fun createViewHelper(parent: ViewGroup): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return BaseViewHolder(view)
    }

}
