package com.brarato.ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liaoinstan.springview.container.BaseFooter

/**
 * SpringView footer that shows nothing, for lists without load-more.
 */
class EmptyFooter : BaseFooter() {
    override fun getView(inflater: LayoutInflater, viewGroup: ViewGroup): View = View(viewGroup.context)
}
