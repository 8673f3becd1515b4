/*
 * A simple text row whose text comes from the constructor, not from title. The chained setters
 * hold style settings, a click action and an optional hook. Companion factories preset common
 * looks. convert applies every setting to textView, runs the hook, wires the click, then calls the
 * base convert.
 */
package com.brarato.ui.form

import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.findColor
import com.brarato.ext.setBold
import com.brarato.form.model.Element

/**
 *  描述：简单文字不好说什么
 */
class TxtElement(val text: CharSequence) : Element<String>("") {

    /**
     * lightTitle is a 40dp row on the background color. slogan is an 80dp, 12sp row centered
     * horizontally with 15dp of top padding. item is a 50dp row in fontDark.
     */
    companion object {
        fun lightTitle(text: CharSequence): TxtElement {
            val element = TxtElement(text)
            element.setGravity(Gravity.CENTER_VERTICAL)
            element.setBackgroundColor(R.color.background)
            element.setHeight { getDp(40) }
            return element
        }

        fun slogan(text: CharSequence): TxtElement {
            val element = TxtElement(text)
            element.setTextSize(12F)
            element.setGravity(Gravity.CENTER_HORIZONTAL)
            element.setBackgroundColor(R.color.background)
            element.onFreeStyle {
                // The padding is set through the hook because there is no padding setter. With
                // CENTER_HORIZONTAL the text sits at the top, 15dp down.
                it.setPadding(0, getDp(15), 0, 0)
            }
            element.setHeight { getDp(80) }
            return element
        }

        fun item(text: CharSequence): TxtElement {
            val element = TxtElement(text)
            element.setTextColor(R.color.fontDark)
            element.setHeight { getDp(50) }
            return element
        }
    }

    init {
        setLayoutId(R.layout.element_simple_text)
        setDecoration(false)
    }

    /**
     * textColor and backColor hold color resource ids, which findColor resolves at bind time.
     */
    private var textColor = R.color.fontLight
    fun setTextColor(textColor: Int): TxtElement {
        this.textColor = textColor
        return this
    }

    private var textSize = 12F
    fun setTextSize(textSize: Float): TxtElement {
        this.textSize = textSize

        return this
    }

    private var gravity = Gravity.CENTER_VERTICAL
    fun setGravity(gravity: Int): TxtElement {
        this.gravity = gravity

        return this
    }

    private var bold = false
    fun setBold(bold: Boolean): TxtElement {
        this.bold = bold

        return this
    }

    private var backColor = R.color.white
    fun setBackgroundColor(backColor: Int): TxtElement {
        this.backColor = backColor

        return this
    }

    private var singleLine = false
    fun setSingleLine(singleLine: Boolean): TxtElement {
        this.singleLine = singleLine

        return this
    }


    private var custom: ((TextView) -> Unit)? = null
    fun onFreeStyle(custom: (TextView) -> Unit): TxtElement {
        this.custom = custom
        return this
    }

    private var action: (() -> Unit)? = null
    fun action(action: () -> Unit): TxtElement {
        this.action = action

        return this
    }

    override fun convert(helper: BaseViewHolder) {
        val textView = helper.itemView.findViewById<TextView>(R.id.textView)

        textView.text = text

        textView.textSize = textSize

        textView.setBold(bold)

        textView.gravity = gravity
        textView.setTextColor(findColor(textColor))

        textView.setBackgroundColor(findColor(backColor))
        textView.isSingleLine = singleLine
        // The end ellipsis shows when text is cut, for example with singleLine set to true. The
        // custom hook runs right after this, so it can override any style set here.
        textView.ellipsize = TextUtils.TruncateAt.END

        //允许自定义
        custom?.invoke(textView)

        // A listener is set on every bind. With no action set, a click does nothing.
        textView.setOnClickListener {
            action?.invoke()
        }

        super.convert(helper)
    }
}
