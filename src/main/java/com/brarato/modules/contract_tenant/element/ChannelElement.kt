/*
 * Shows a horizontal row of channel labels and makes the tapped channel this form element's value.
 * The element creates one LabelAdapter from the constructor list and attaches it to the row's
 * RecyclerView each time the row is bound. Every label tap goes through onLabelClick, which can
 * refuse the choice by showing a dialog or an error message. The adapter highlights each label
 * whose channelType equals the channelType of the current value.
 */
package com.brarato.modules.contract_tenant.element

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.showError
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import androidx.core.content.ContextCompat
import com.brarato.form.model.Element
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.ui.widget.XianYuNoPublishDialog

class ChannelElement(tag: String, val data: List<ChannelResponse>) :
    Element<ChannelResponse>(tag) {

    init {
        setLayoutId(R.layout.element_horizontal_recycler)
        setDecoration(false)
    }

    /**
     * The adapter is created once for each element and reused on every bind, so the labels always
     * come from the list passed to the constructor.
     */
    private val adapter = LabelAdapter(data)

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = this.adapter
    }


    /**
     * A published value of 3 opens a dialog and an enabled value of 0 shows the first message
     * (empty when messages is null or empty); both return without touching value, and only other
     * items become the value.
     */
    private fun onLabelClick(item: ChannelResponse) {
        if (item.published == 3) {
            XianYuNoPublishDialog(context).show()
            return
        }
        if (item.enabled == 0) {
            showError(item.messages?.firstOrNull() ?: "")
        } else {
            value = item
        }
    }

    inner class LabelAdapter(data: List<ChannelResponse>) :
        BaseQuickAdapter<ChannelResponse, BaseViewHolder>(
            R.layout.item_channel_label_element, data
        ) {

        /**
         * Created lazily once for each adapter, so every highlighted label shares this one
         * drawable instance.
         */
        private val shapeThemeDrawable: GradientDrawable by lazy {
            ResourceUtil.createShapeDrawable(
                radius = 2f, strokeWidth = 1f, strokeColor = ThemeCache.primary
            )
        }

        private val shapeNormalDrawable: GradientDrawable by lazy {
            ResourceUtil.createShapeDrawable(
                radius = 2f, solidColor = ContextCompat.getColor(mContext, R.color.background)
            )
        }

        override fun convert(helper: BaseViewHolder, item: ChannelResponse?) {
            val extraImg = helper.getView<ImageView>(R.id.extraIcon)
            val labelTxt = helper.getView<TextView>(R.id.labelTxt)
            labelTxt.text = item?.title
            extraImg.setVisible(item?.channelType == 15)

            // The match is by channelType, not by item identity, so items sharing a channelType
            // are highlighted together; while value is null, items whose channelType is null
            // match.
            if (value?.channelType == item?.channelType) {
                labelTxt.setTextColor(ThemeCache.primary)
                labelTxt.background = shapeThemeDrawable
            } else {
                labelTxt.setTxtColor(R.color.fontDark)
                labelTxt.background = shapeNormalDrawable
            }

            // The listener is set again on every bind, so a recycled view acts on the item it now
            // shows.
            labelTxt.setOnClickListener {
                onLabelClick(item!!)
            }
        }
    }
}
