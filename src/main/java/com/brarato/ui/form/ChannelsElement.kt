/*
 * Builds a single-choice list of channels from server responses and draws it as rows of text views
 * separated by divider views. The init block turns each ChannelResponse into a ChannelBean with an
 * id, enabled flag, tip and published flag, then preselects the first enabled option as value.
 * Each convert rebuilds the rows from options and syncs their check marks with value. A row click
 * then moves the selection, opens XianYuNoPublishDialog or shows the option's tip.
 */
package com.brarato.ui.form

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.dp
import com.brarato.base.utils.ext.showError
import com.brarato.form.model.Element
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.ui.form.model.ChannelBean
import com.brarato.ui.widget.XianYuNoPublishDialog

class ChannelsElement private constructor(
    tag: String, isPaperContract: Boolean,
    isOnlineContract: Boolean, channelResponses: List<ChannelResponse>
) : Element<ChannelBean>(tag) {

    /**
     * Options are kept in response order, and row positions in the layout map back to indexes
     * here, so the order must not change between a bind and a click.
     */
    private val options = arrayListOf<ChannelBean>()

    companion object {
        // This is the only way to build the element, because the constructor is private; the
        // arguments are passed on unchanged.
        fun createInstance(
            tag: String, isPaperContract: Boolean, isOnlineContract: Boolean,
            channelResponses: List<ChannelResponse>
        ): ChannelsElement {
            return ChannelsElement(tag, isPaperContract, isOnlineContract, channelResponses)
        }
    }

    init {
        layoutId = R.layout.channel_element_layout
        channelResponses.forEach { entity ->
            var enabled = false
            var tip: String? = null
            var id = 0
            // Two channels are matched by exact name and gated by the caller's flags rather than
            // the response. The first gets id 1 and the second keeps id 0, and each gets a tip
            // only when disabled.
            if (entity.channelName == "新签电子合同") {
                id = 1
                enabled = isOnlineContract
                if (!enabled) tip = "您暂无新签电子合同权限"
            } else if (entity.channelName == "已签纸质合同") {
                enabled = isPaperContract
                if (!enabled) tip = "您暂无已签纸质合同权限"
            } else {
                // Any other channel takes its enabled flag, id and tip from the response; with no
                // messages the tip is an empty string, not null.
                enabled = entity.enabled == 1
                id = entity.channelType
                tip = entity.messages?.firstOrNull() ?: ""
            }
            options.add(
                ChannelBean(id, entity.channelName, false, enabled, tip, entity.published == 1)
            )
        }
        val bean = run {
            // The first enabled option starts checked. When none is enabled, including for an
            // empty response list, nothing is checked and value stays unset.
            options.firstOrNull { it.enabled }
        }
        bean?.let {
            it.isChecked = true
            value = it
        }
    }


    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val layout: LinearLayout = helper.itemView.findViewById(R.id.ll_channels)
        // Check marks are resynced with value by id before drawing, and every option sharing that
        // id is marked, so two options with the same id would both show as checked.
        value?.run {
            options.forEach { it.isChecked = it.id == id }
        }
        // Rows are rebuilt from scratch on every bind, so views and listeners left on a recycled
        // holder are dropped.
        layout.removeAllViews()
        options.forEachIndexed { index, bean ->
            bean.run {
                val txtView = TextView(context).apply {
                    id = bean.id
                    text = bean.name
                    setBackgroundColor(Color.WHITE)
                    if (isChecked) {
                        val drawable =
                            ContextCompat.getDrawable(context, R.drawable.icon_yes)?.apply {
                                //这一步必须要做,否则不会显示.
                                setBounds(
                                    0,
                                    0,
                                    minimumWidth,
                                    minimumHeight
                                )
                            }
                        setCompoundDrawables(null, null, drawable, null)
                        setOnClickListener {
                            tip?.let { showError(it) }
                        }
                    } else {
                        setCompoundDrawables(null, null, null, null)
                    }
                    isEnabled = !isDisabled
                    // Set after the checked branch, this is the listener each row keeps; selecting
                    // a row needs its option to be both enabled and published.
                    setOnClickListener {
                        if (enabled && published) {
                            // Rows and dividers alternate, so a row's child index is twice its
                            // option index. The third option sits at child 4, and 4 / 2 gives
                            // index 2; the first row at child 0 needs no division.
                            var i = layout.indexOfChild(this)
                            if (i > 0) {
                                i /= 2
                            }
                            options.forEachIndexed { index, channelBean ->
                                channelBean.isChecked = index == i
                            }
                            value = options[i]
                        } else if (bean.id == 15 && !published) {
                            XianYuNoPublishDialog(context).show()
                        } else if (!enabled) {
                            tip?.let { showError(it) }
                        }
                    }
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    setTextColor(ContextCompat.getColor(context, R.color.fontDark))
                    layoutParams = LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60.dp)
                }
                layout.addView(txtView)
                // A divider follows every row but the last, which keeps the doubled index mapping
                // the click handler relies on.
                if (index != options.size - 1) {
                    val view = View(context)
                    val params = LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1.dp)
                    view.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.strokeLine
                        )
                    )
                    view.layoutParams = params
                    layout.addView(view)
                }
            }
        }
    }

}
