/*
 * Shows a bold section title, with an optional secondary text in the primary theme color that runs
 * a callback when tapped. The title doubles as the element's tag.
 */
package com.brarato.ui.form

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.setVisible
import com.brarato.form.model.Element

/**
 * 标题，可附带可点击的副文本
 */
class TitleElement(title: String) : Element<String>(title) {

    private var subText: String? = null
    private var subAction: (() -> Unit)? = null

    init {
        layoutId = R.layout.form_element_title
        decoration = false
        setTitle(title)
    }

    fun setSubText(subText: String): TitleElement {
        this.subText = subText
        return this
    }

    fun setOnSubAction(subAction: () -> Unit): TitleElement {
        this.subAction = subAction
        return this
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val title = helper.getView<TextView>(R.id.form_title)
        val sub = helper.getView<TextView>(R.id.form_sub)

        title.text = getTitle()
        title.paint.isFakeBoldText = true

        // The listener is attached on every bind; with no subAction set, a tap does nothing.
        sub.setOnClickListener {
            subAction?.invoke()
        }

        // A null or empty subText hides the secondary view.
        sub.setVisible(!TextUtils.isEmpty(subText))
        sub.text = subText
        sub.setTextColor(ThemeCache.getPrimary())
    }
}
