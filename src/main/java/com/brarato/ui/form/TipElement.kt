/*
 * Shows a one-row tip text, either full width or inset with a rounded light-yellow background. The
 * setters store style fields, and convert applies them to the tipTxt view before calling the base
 * convert.
 */
package com.brarato.ui.form

import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.findColor
import com.brarato.ext.setDrawableStart
import com.brarato.form.model.Element

/**
 *  描述：紧凑型的提示View，总是占一行
 *  可以设置成全屏的样式
 */
open class TipElement(tag: String = "") : Element<String>(tag) {

    //是否横跨整个屏幕
    private var isOverScreen = true

    private var textColor = R.color.tipText

    private var backgroundColor: Int? = null

    private var drawableStart = 0


    fun setOverScreen(isOverScreen: Boolean): TipElement {
        this.isOverScreen = isOverScreen
        return this
    }

    init {
        setLayoutId(R.layout.element_tip)

        setDecoration(false)
    }

    fun setTextColor(textColor: Int): TipElement {
        this.textColor = textColor

        return this
    }

    fun setBackgroundColor(backgroundColor: Int): TipElement {
        this.backgroundColor = backgroundColor

        return this
    }

    fun setDrawableStart(drawableStart: Int): TipElement {
        this.drawableStart = drawableStart

        return this
    }

    private var textSize = 12F
    fun setTextSize(textSize: Float): TipElement {
        this.textSize = textSize

        return this
    }

    override fun convert(helper: BaseViewHolder) {
        val tipText = helper.itemView.findViewById<TextView>(R.id.tipTxt)

        // Inset mode pads the whole row on all four sides by the elementMargin dimension and gives
        // the text a rounded light-yellow background.
        if (!isOverScreen) {
            val padding = context.resources.getDimension(R.dimen.elementMargin).toInt()
            helper.itemView.setPadding(padding, padding, padding, padding)

            tipText.setBackgroundResource(R.drawable.corner_4_solid_light_yellow)
        }

        // Zero means no start drawable is set.
        if (drawableStart != 0)
            tipText.setDrawableStart(drawableStart)


        tipText.text = title

        // The size is in sp, 12 by default.
        tipText.textSize = textSize

        tipText.setTextColor(findColor(textColor))

        // This runs after the rounded background is applied, so a set color replaces it.
        backgroundColor?.let {

            val color = findColor(it)

            tipText.setBackgroundColor(color)
        }

        // Makes link spans in the title clickable.
        tipText.movementMethod = LinkMovementMethod.getInstance()

        super.convert(helper)
    }
}
