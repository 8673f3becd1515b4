/*
 * Binds follow-up records into item_follow_up rows laid out as a timeline, showing the time, the
 * user name joined directly to the comment, and connector lines above and below.
 */
package com.brarato.modules.device.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.format
import com.brarato.modules.device.service.entity.ManagerRecorder
import java.util.Date

class ManagerRecorderAdapter :
    BaseQuickAdapter<ManagerRecorder, BaseViewHolder>(R.layout.item_follow_up) {

    override fun convert(helper: BaseViewHolder, item: ManagerRecorder) {
        var time = item.trackTime.format("yyyy-MM-dd HH:mm")
        // Drop the year when it is the current one
        if (Date().format("yyyy") == time.substring(0, 4)) {
            // Cutting five characters removes the year and its dash, leaving MM-dd HH:mm.
            time = time.substring(5)
        }
        helper.setText(R.id.trackTime, time)
            .setText(R.id.comment, item.trackUserName + item.comment)
            .setVisible(R.id.line_top, !(data.size == 1 || data.indexOf(item) == 0))
            .setVisible(
                R.id.line_bottom, !(data.size == 1 || data.indexOf(item) == data.size - 1)
            )
    }
}
