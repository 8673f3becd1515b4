/*
 * Fills each item_msg_list row with the message title, the content and the push time, showing a
 * null time as empty text.
 */
package com.brarato.modules.message.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.modules.message.data.response.MsgItemResponse

/**
 * 消息列表：标题、内容、推送时间，未读的显示红点
 */
class MsgListAdapter(val context: Context) : BaseQuickAdapter<MsgItemResponse, BaseViewHolder>(R.layout.item_msg_list) {

    /**
     * BaseQuickAdapter calls this for every data row; each setter returns the same holder, so the
     * calls chain.
     */
    override fun convert(helper: BaseViewHolder, item: MsgItemResponse) {
        helper.setText(R.id.tv_msg_title, item.msgTitle)
                .setText(R.id.tv_msg_content, item.msgContent)
                .setText(R.id.tv_msg_time, item.pushTime ?: "")
                .setGone(R.id.view_msg_unread, item.readTime == null)
    }
}
