/*
 * Shows estates in a sectioned list. Header rows show the section label. Item rows show the estate
 * name followed by lighter count text, and report taps through the callback given to
 * setOnItemClick.
 */
package com.brarato.modules.estate

import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.RichText
import com.brarato.ext.getLight

class EstateAdapter : BaseSectionQuickAdapter<IndexSection, BaseViewHolder>(
        R.layout.item_estate_text, R.layout.item_index_head, emptyList()
) {

    private var onItemClick: ((Estate) -> Unit)? = null

    fun setOnItemClick(onItemClick: ((Estate) -> Unit)) {
        this.onItemClick = onItemClick
    }

    override fun convertHead(helper: BaseViewHolder, item: IndexSection?) {
        helper.setText(R.id.indexTxt, item?.header)
    }

    override fun convert(helper: BaseViewHolder, item: IndexSection?) {
        val view: TextView? = helper.getView(R.id.estateTxt)
        val estate = item?.t
        if (view != null && estate != null) {
            val estateName = estate.name
            // billNum takes priority. Otherwise both sums must be present, e.g. noRecordSum 3 and
            // totalSum 10 give " (3/10)". Otherwise no suffix is shown.
            val stats = when {
                estate.billNum != null -> " (${estate.billNum})"
                estate.totalSum != null && estate.noRecordSum != null -> " (${estate.noRecordSum}/${estate.totalSum})"
                else -> ""
            }
            view.text = RichText(estateName, getLight(stats))
            view.setOnClickListener { onItemClick?.invoke(estate) }
            // Items followed by another item in the same section get a bottom divider
            val nextEstate = data.getOrNull(helper.bindingAdapterPosition + 1)
            if (nextEstate == null || nextEstate.isHeader) {
                view.setBackgroundResource(R.color.white)
            } else {
                view.setBackgroundResource(R.drawable.line_bottom_solid_white_margin)
            }
        }
    }
}
