/*
 * Shows a form row with a title on the left and a value on the right. The value text has a
 * trailing drawable and runs a callback when tapped. Chained setters store text sizes, colour
 * resources, hint, drawable and callback in private fields, and each returns the same instance.
 * convert runs the base binding first and then applies these fields each time the row is bound, so
 * later setter calls show on the next bind.
 */
package com.brarato.form.model

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.form.R
import com.brarato.form.view.NoScrollTextView

class MoreElement<T>(tag: String) : Element<T>(tag, -1223841337) {

    private var nameSize = 14f
    private var valueSize = 14f
    /**
     * Holds a colour resource id, not an ARGB value, because convert resolves it through
     * ContextCompat.getColor. The same applies to valueColor and to both setColor arguments.
     */
    private var nameColor = R.color.fontDark
    private var valueColor = R.color.fontDark
    private var drawableEnd = R.drawable.ic_right
    private var hint: CharSequence? = null
    private var action: ((MoreElement<T>) -> Unit)? = null

    init {
        this.layoutId = R.layout.element_more_layout
    }

    fun setSize(nameSize: Float, valueSize: Float): MoreElement<T> {
        this.nameSize = nameSize
        this.valueSize = valueSize
        return this
    }

    fun setColor(nameColor: Int, valueColor: Int): MoreElement<T> {
        this.nameColor = nameColor
        this.valueColor = valueColor
        return this
    }

    fun setHint(hint: CharSequence): MoreElement<T> {
        this.hint = hint
        return this
    }

    fun drawableEnd(@DrawableRes drawableEnd: Int): MoreElement<T> {
        this.drawableEnd = drawableEnd
        return this
    }

    /**
     * 设置点击监听
     * @param action 点击行为
     */
    fun action(action: (element: MoreElement<T>) -> Unit): MoreElement<T> {
        this.action = action
        return this
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val nameTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val actionTxt = helper.itemView.findViewById<NoScrollTextView>(R.id.actionTxt)
        nameTxt?.text = title
        nameTxt.textSize = nameSize
        nameTxt.setTextColor(ContextCompat.getColor(context, nameColor))
        actionTxt.hint = hint
        // Uses the displayValue formatter when one is set, otherwise falls back to the value's own
        // toString.
        actionTxt.text = displayValue?.apply(value) ?: value.toString()
        actionTxt.textSize = valueSize
        actionTxt.setTextColor(
            ContextCompat.getColor(
                context,
                if (isDisabled) R.color.fontLight else valueColor
            )
        )
        actionTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEnd, 0)
        // The listener reads the action field when clicked, so an action set after binding still
        // runs without a rebind.
        actionTxt.setOnClickListener {
            action?.invoke(this@MoreElement)
        }
    }
}
