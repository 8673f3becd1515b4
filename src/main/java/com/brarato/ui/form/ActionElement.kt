/*
 * Renders a form row with a title and a tappable value text. The chained setters store sizes,
 * colors, a hint, drawables and a click callback in fields, and each returns the element so calls
 * can be strung together. convert copies those fields onto the row's views on every bind, so a
 * setter called after binding shows only on the next bind.
 */
package com.brarato.ui.form

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.findColor
import com.brarato.form.model.Element

class ActionElement(tag: String = "") : Element<String>(tag) {

    init {
        setLayoutId(R.layout.element_action_text)
    }

    private var nameSize: Float = 14f
    private var valueSize: Float = 14f
    /**
     * Both colors start from the same dark font resource, and setColor replaces them with resolved
     * resource colors.
     */
    private var nameColor: Int = findColor(R.color.fontDark)
    private var valueColor: Int = findColor(R.color.fontDark)
    private var hint: CharSequence? = null

    @DrawableRes
    private var drawableEnd: Int = R.drawable.ic_right

    /**
     * Zero tells setCompoundDrawablesWithIntrinsicBounds to draw nothing, so by default the title
     * has no start icon.
     */
    @DrawableRes
    private var drawableStart: Int = 0
    private var action: ((ActionElement) -> Unit)? = null

    fun setSize(nameSize: Float, valueSize: Float): ActionElement {
        this.nameSize = nameSize
        this.valueSize = valueSize
        return this
    }

    fun setColor(nameColor: Int, valueColor: Int): ActionElement {
        this.nameColor = findColor(nameColor)
        this.valueColor = findColor(valueColor)
        return this
    }

    /**
     * Unlike setColor, this stores the argument as it is, so it must already be a color value and
     * not a resource id.
     */
    fun setValueColor(color: Int): ActionElement {
        valueColor = color
        return this
    }

    fun setHint(hint: CharSequence): ActionElement {
        this.hint = hint
        return this
    }

    fun drawableEnd(drawable: Int): ActionElement {
        this.drawableEnd = drawable
        return this
    }

    fun drawableStart(drawable: Int): ActionElement {
        this.drawableStart = drawable
        return this
    }

    fun action(action: (ActionElement) -> Unit): ActionElement {
        this.action = action
        return this
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val subTitleTxt = helper.itemView.findViewById<TextView>(R.id.subTitleTxt)
        val actionTxt = helper.itemView.findViewById<TextView>(R.id.actionTxt)
        titleTxt?.text = title
        // The subtitle is hidden and emptied on every bind, so a recycled view never shows
        // leftover text.
        subTitleTxt?.visibility = View.GONE
        subTitleTxt?.text = ""
        titleTxt.textSize = nameSize
        titleTxt.setTextColor(nameColor)
        titleTxt.setCompoundDrawablesWithIntrinsicBounds(drawableStart, 0, 0, 0)
        actionTxt.hint = hint
        actionTxt?.text = value
        actionTxt.textSize = valueSize

        // When disabled, the value is greyed out, has no end arrow and its click listener is
        // cleared here.
        if (isDisabled) {
            actionTxt.setTextColor(findColor(R.color.fontLight))
            actionTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            actionTxt?.setOnClickListener(null)
        } else {
            actionTxt.setTextColor(valueColor)
            actionTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEnd, 0)
            // The callback receives this element, so it can read or change the value.
            actionTxt?.setOnClickListener { action?.invoke(this) }
        }
    }
}
