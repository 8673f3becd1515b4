/*
 * Binds each MonthItem to a chip. item.month.second is the label, and isSelected chooses between
 * the theme-filled style and the plain one.
 */
package com.brarato.form.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.form.model.helpers.MonthItem

/**
 * Month chips under a double date element: the selected one is drawn in the theme colour.
 */
class DatePickerAdapter(val context: Context, months: List<MonthItem>) :
    BaseQuickAdapter<MonthItem, BaseViewHolder>(R.layout.form_month_item, months) {

    override fun convert(helper: BaseViewHolder, item: MonthItem) {
        val title = helper.getView<TextView>(R.id.month_title)
        title.text = item.month.second
        title.isSelected = item.isSelected
        // Both branches set the text colour and the background, because a recycled holder would
        // otherwise keep the previous chip's look.
        if (item.isSelected) {
            title.setTextColor(ContextCompat.getColor(context, R.color.white))
            title.setBackgroundColor(ThemeCache.primary)
        } else {
            title.setTextColor(ContextCompat.getColor(context, R.color.fontDark))
            title.setBackgroundResource(R.drawable.form_month_item_bg)
        }
    }
}
