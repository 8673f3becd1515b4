/*
 * Binds a title and a long text into a form row, collapsing the text to three lines once it is
 * laid out and wraps past three. A button then switches between the full and collapsed text. The
 * button's own label ("更多" or "收起") is the only record of which state the row is in.
 */
package com.brarato.modules.house.detail.element

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.setTintDrawable
import com.brarato.form.model.Element

// The second argument is the element's view type id
class ExpandTextElement(tag: String) : Element<String>(tag, -1424066059) {

    /**
     * Lazy, so each arrow drawable is fetched and tinted once, on first bind, and then reused on
     * every later bind.
     */
    private val icDown by lazy { context.getDrawable(R.drawable.ic_down_accent)?.let { it.setTintDrawable() } }
    private val icUp by lazy { context.getDrawable(R.drawable.ic_up_accent)?.let { it.setTintDrawable() } }

    init {
        setLayoutId(R.layout.element_expand_text)
        setDecoration(false)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val valueTxt = helper.itemView.findViewById<TextView>(R.id.valueTxt)
        val moreBtn = helper.itemView.findViewById<TextView>(R.id.moreBtn)

        moreBtn.setTextColor(ThemeCache.primary)
        moreBtn.setCompoundDrawablesWithIntrinsicBounds(null,
            null,
            icDown,
            null)
        titleTxt.text = title
        moreBtn.text = "更多"
        // Unlimited lines before setting the text, so a row collapsed on an earlier bind is
        // measured again on its full text.
        valueTxt.maxLines = Int.MAX_VALUE
        valueTxt.text = value

        // Deferred until after layout because lineCount is 0 before the TextView is laid out; e.g.
        // five wrapped lines become 3 and show the button.
        valueTxt.post {
            if (valueTxt.lineCount > 3) {
                valueTxt.maxLines = 3
                moreBtn.visibility = View.VISIBLE
            } else {
                moreBtn.visibility = View.GONE
            }
        }

        moreBtn.setOnClickListener {
            // The label string is the state flag, so the literals here must match the ones set
            // when binding and collapsing.
            if (moreBtn.text == "更多") {
                moreBtn.text = "收起"
                moreBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    icUp,
                    null)
                valueTxt.maxLines = Int.MAX_VALUE
            } else {
                moreBtn.text = "更多"
                moreBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    icDown,
                    null)
                valueTxt.maxLines = 3
            }
        }
    }
}
