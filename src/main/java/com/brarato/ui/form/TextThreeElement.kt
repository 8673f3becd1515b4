/*
 * Renders one form row as three text cells (left, middle and right). They are filled from the
 * element's title, midTxt and value, in that order. Chained setters store style settings in
 * fields, and convert applies them every time the row is bound. It sets the background and dp
 * padding on the row, then the visibility, color, weight, gravity and text of each child. Only
 * setMidText also calls reload(); changes from the other setters appear at the next convert.
 */
package com.brarato.ui.form

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.form.model.Element

/**
 *  描述：左中右三组文字显示
 */
class TextThreeElement(tag: String = "") : Element<String>(tag) {

    /**
     * The four padding values are in dp and go through getDp when bound. The defaults are 16 start
     * and end, 0 top and bottom.
     */
    private var backgroundRes = R.color.white
    private var paddingStart = 16
    private var paddingEnd = 16
    private var paddingTop = 0
    private var paddingBottom = 0
    private var textColor = R.color.fontDark
    /**
     * Indexes 0, 1 and 2 map to the left, middle and right child, matching the texts array in
     * convert.
     */
    private var weights = arrayOf(1F, 1F, 1F)
    private var gravity = arrayOf(Gravity.START, Gravity.START, Gravity.START)
    private var midTxt: String? = null

    init {
        setLayoutId(R.layout.form_text_three_element)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        // The row's root must be a LinearLayout whose children are all TextViews, and there can be
        // at most three of them. Child i reads texts[i], weights[i] and gravity[i].
        val layout = helper.itemView as LinearLayout

        layout.setBackgroundResource(backgroundRes)
        layout.setPadding(
            getDp(paddingStart),
            getDp(paddingTop),
            getDp(paddingEnd),
            getDp(paddingBottom)
        )

        val texts = arrayOf(title, midTxt, getValue())

        for (i in 0 until layout.childCount) {
            val textView = layout.getChildAt(i) as TextView
            // 如果文字为空
            textView.setVisible(!texts[i].isNullOrEmpty())

            textView.setTxtColor(textColor)

            setWeight(textView, weights[i])

            textView.gravity = gravity[i]

            textView.text = texts[i]
        }
    }

    private fun setWeight(view: TextView, weight: Float) {
        val params: LinearLayout.LayoutParams = view.layoutParams as LinearLayout.LayoutParams

        params.weight = weight

        // The params must be assigned back, not only mutated, so that the view lays out again with
        // the new weight.
        view.layoutParams = params
    }

    fun setTextColor(textColor: Int): TextThreeElement {
        this.textColor = textColor
        return this
    }

    fun padding(
        paddingStart: Int,
        paddingTop: Int,
        paddingEnd: Int,
        paddingBottom: Int
    ): TextThreeElement {
        this.paddingStart = paddingStart
        this.paddingTop = paddingTop
        this.paddingEnd = paddingEnd
        this.paddingBottom = paddingBottom

        return this
    }

    fun setText(text1: String, text2: String, text3: String): TextThreeElement {
        title = text1
        midTxt = text2
        setValue(text3)

        return this
    }

    fun setWeight(weight1: Float, weight2: Float, weight3: Float): TextThreeElement {
        this.weights = arrayOf(weight1, weight2, weight3)
        return this
    }

    fun setGravity(gravity1: Int, gravity2: Int, gravity3: Int): TextThreeElement {
        this.gravity = arrayOf(gravity1, gravity2, gravity3)
        return this
    }

    /**
     * 设置中间的文字
     */
    fun setMidText(midTxt: String): TextThreeElement {
        this.midTxt = midTxt
        reload()
        return this
    }

    fun setBackground(backgroundRes: Int): TextThreeElement {
        this.backgroundRes = backgroundRes
        return this
    }

}
