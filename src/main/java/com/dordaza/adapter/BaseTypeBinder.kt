/*
 * Contract for one view type: create its holder, then fill it with an item.
 */
package com.dordaza.adapter

import android.view.ViewGroup

interface BaseTypeBinder {

    fun createViewHelper(parent: ViewGroup): BaseViewHolder

    fun onBind(helper: BaseViewHolder, item: Any)
}
