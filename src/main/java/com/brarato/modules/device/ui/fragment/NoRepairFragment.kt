/*
 * Shows the shared empty-state layout with its text set to the no-permission string: buildView
 * inflates it and viewDidCreated fills in the text.
 */
package com.brarato.modules.device.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarato.R
import com.brarato.ui.base.BaseFragment

class NoRepairFragment : BaseFragment() {
    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.empty_view, container, false)
    }

    override fun viewDidCreated() {
        // view is non-null only after buildView's result is in place, so this must run after
        // creation.
        val tv = view!!.findViewById<TextView>(R.id.tv_empty)
        tv.setText(context.getString(R.string.no_permission))
    }
}
