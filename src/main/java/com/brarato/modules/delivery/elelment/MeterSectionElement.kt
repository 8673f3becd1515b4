/*
 * Provides a form row that shows a title, a value with a fallback hint, and an optional tag badge.
 * Tapping the value runs the registered action, passing the element itself. convert() re-binds
 * every view on each bind, so recycled rows always reflect the element's current tag, disabled
 * state and text.
 */
package com.brarato.modules.delivery.elelment

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ResourceUtil
import com.brarato.ext.findColor
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.form.view.NoScrollTextView

class MeterSectionElement(tag: String = "") : Element<String>(tag, -576817120) {
    private var action: ((MeterSectionElement) -> Unit)? = null
    /**
     * Controls only the visibility of the tag badge and is unrelated to the element's constructor
     * tag string.
     */
    private var tagVisible = false//forSetVisible
    private var hint: CharSequence? = null

    init {
        setLayoutId(R.layout.element_meter_section)
    }

    /**
     * Created lazily on first bind and reused on every later bind of this element.
     */
    private val shapeImportDrawable by lazy {
        ResourceUtil.createCornerDrawable(
            topLeftRadius = 3f,
            topRightRadius = 3f,
            strokeWidth = 0.5f,
            strokeColor = findColor(R.color.alert)
        )
    }

    fun setHint(hint: CharSequence) = apply { this.hint = hint }
    fun setTag(tagVisible: Boolean) = apply { this.tagVisible = tagVisible }

    fun action(action: (MeterSectionElement) -> Unit) = apply { this.action = action }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val valueTxt = helper.itemView.findViewById<NoScrollTextView>(R.id.valueTxt)
        val tagTxt = helper.itemView.findViewById<TextView>(R.id.tagTxt)

        tagTxt.background = shapeImportDrawable
        // The drawable is mutated before alpha 51 (out of 255) is set, so the dimming applies only
        // to this drawable and not to others sharing its state.
        tagTxt.background.mutate().apply {
            alpha = 51
        }
        tagTxt.setVisible(tagVisible)

        titleTxt?.text = title
        valueTxt.hint = hint
        valueTxt.text = value
        // A disabled row drops the right arrow and clears the listener, so a recycled view never
        // keeps an earlier row's click handler.
        if (isDisabled) {
            valueTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            valueTxt.setOnClickListener(null)
        } else {
            valueTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right, 0)
            valueTxt.setOnClickListener {
                action?.invoke(this@MeterSectionElement)
            }
        }
    }
}
