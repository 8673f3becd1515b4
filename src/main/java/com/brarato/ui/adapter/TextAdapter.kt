package com.brarato.ui.adapter

import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.bean.TenementTypeBean

/**
 * Rows of the title popups: the text with its icon on the left; the chosen row in the theme colour.
 */
class TextAdapter(@LayoutRes layoutResId: Int, data: List<TenementTypeBean>) :
        BaseQuickAdapter<TenementTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TenementTypeBean) {
        helper.setText(R.id.tv_item, item.content)
                .setTextColor(R.id.tv_item, ContextCompat.getColor(mContext, if (item.isChoice) R.color.themeColor else R.color.titleColor))
        helper.getView<TextView>(R.id.tv_item).setCompoundDrawablesWithIntrinsicBounds(item.drawable, null, null, null)
    }
}
