/*
 * Renders follow-up records as a vertical timeline. Each row shows its time and action text, and
 * the connector lines above and below the dot are hidden at the list's ends, so the line starts at
 * the first entry and stops at the last.
 */
package com.brarato.modules.customer.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.FollowUpInfoResponse

class FollowUpListAdapter(layoutResId: Int, data: MutableList<FollowUpInfoResponse>) :
        BaseQuickAdapter<FollowUpInfoResponse, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FollowUpInfoResponse) {
        val lineTop = helper.getView<View>(R.id.line_top)
        val lineBottom = helper.getView<View>(R.id.line_bottom)
        // The position comes from data.indexOf(item), which scans by equals, so equal duplicates
        // all resolve to the first match. In a list of 3, index 0 hides the top line, index 2
        // hides the bottom line, and index 1 shows both.
        lineTop.visibility = if (data.size == 1 || data.indexOf(item) == 0) View.INVISIBLE else View.VISIBLE
        lineBottom.visibility = if (data.size == 1 ||data.indexOf(item) == (data.size - 1)) View.INVISIBLE else View.VISIBLE
        helper.setText(R.id.trackTime, item.trackDateFormat)
        helper.setText(R.id.comment, item.actionFormat)
    }

}
