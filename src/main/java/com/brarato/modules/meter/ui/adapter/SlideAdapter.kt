/*
 * Binds each SlideTypeBean to an item_slide row, showing its name and using isChoice for both the
 * image's visibility and a white or background-colored row. Every row's image gets the same
 * theme-tinted drawable.
 */
package com.brarato.modules.meter.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil

class SlideAdapter(data: List<SlideTypeBean>) :
        BaseQuickAdapter<SlideTypeBean, BaseViewHolder>(R.layout.item_slide, data) {

    /**
     * Built on the first bind and then shared by every row of this adapter, so ThemeCache.primary
     * is read only once.
     */
    private val themeDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(null, null, 4f, null, 0, ThemeCache.primary)
    }

    override fun convert(helper: BaseViewHolder, item: SlideTypeBean) {
        helper.setText(R.id.tv_item, item.name).setGone(R.id.img_item, item.isChoice)
                .setBackgroundColor(R.id.rl_bg, ContextCompat.getColor(mContext, if (item.isChoice) R.color.white else R.color.background))

        helper.itemView.findViewById<ImageView>(R.id.img_item).setImageDrawable(themeDrawable)
    }

}
