/*
 * Form element that shows a title, the string value, and a second action text styled as a button.
 * Each bind gives the button a rounded background in the theme primary colour. A tap on it passes
 * this element to the callback set through actionTip.
 */
package com.brarato.ui.form

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.form.model.Element

class ActionTipElement @JvmOverloads constructor(tag: String = "") : Element<String>(tag) {

    /**
     * Null until actionTip is called, so taps on the button do nothing until then.
     */
    private var actionTip: ((ActionTipElement) -> Unit)? = null

    init {
        layoutId = R.layout.element_action_tip_text
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val actionTxt = helper.itemView.findViewById<TextView>(R.id.actionTxt)
        val actionTxt2 = helper.itemView.findViewById<TextView>(R.id.actionTxt2)

        titleTxt?.text = getTitle()
        actionTxt?.text = getValue()


        // A new drawable is built on each bind, with a radius of 6 and the current theme primary
        // as the fill.
        val stateDrawable = ResourceUtil.createShapeDrawable(radius = 6f, solidColor = ThemeCache.primary)
        actionTxt2.background = stateDrawable
        actionTxt2.setOnClickListener {
            actionTip?.invoke(this)
        }
    }

    /**
     * Returns this so the call can be chained while the element is built.
     */
    fun actionTip(action: ((ActionTipElement) -> Unit)): ActionTipElement {
        this.actionTip = action
        return this
    }

}
