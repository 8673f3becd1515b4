/*
 * Shows a paged list of messages for one business type, which arrives through the launching intent
 * together with the toolbar title. The filter-list base class drives loading: it passes its
 * request map to getContentObservable, which adds the business type and channel before calling
 * MessageApi.msgList, and the rows are read from the response's data field. The toolbar's read
 * item calls readAllMsg and then reloads the first page.
 */
package com.brarato.modules.message.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.filter.DropDownMenu
import com.brarato.modules.message.data.api.MessageApi
import com.brarato.modules.message.data.response.MsgItemResponse
import com.brarato.modules.message.ui.adapter.MsgListAdapter
import com.brarato.service.entity.response.CommonResponse
import com.brarato.ui.base.list.BaseListWithFilterActivity

import io.reactivex.Observable

import java.util.HashMap

class MessageListActivity : BaseListWithFilterActivity<CommonResponse<MsgItemResponse>, MsgItemResponse>() {

    /**
     * Read once on first use; a launch without the extra falls back to 0, which is then sent as
     * the business type.
     */
    private val msgBizType by lazy { intent.getIntExtra(KEY_MESSAGE_BIZTYPE, 0) }

    /**
     * A missing title becomes an empty toolbar title instead of null.
     */
    private val msgBizTitle by lazy { intent.getStringExtra(KEY_MESSAGE_BIZTITLE) ?: "" }

    /**
     * 设置toolbar标题
     */
    override fun setTitleName(): String = msgBizTitle

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<MsgItemResponse>> {

        // Written into the base class's map on each call, so these entries replace any same-named
        // keys it already holds.
        map[KEY_MESSAGE_BIZTYPE] = msgBizType
        map["msgChannels"] = 2

        return Net.rxRetrofit.create(MessageApi::class.java).msgList(map)
    }

    override fun getObservableResponseList(t: CommonResponse<MsgItemResponse>): List<MsgItemResponse>? = t.data

    override fun getAdapter(): BaseQuickAdapter<MsgItemResponse, BaseViewHolder>  = MsgListAdapter(this)

    override fun isNeedRefreshByPosition(): Boolean = true

    override fun addDefaultDecoration(): Boolean = false

    override fun addSearchAction(): Boolean = false

    override fun onItemClickListener(adapter: BaseQuickAdapter<MsgItemResponse, BaseViewHolder>, view: View, position: Int) {

    }

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_msg_read, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Marking is skipped while the adapter holds no rows; the super call still runs either
        // way.
        if (item.itemId == R.id.item_msg_read && !baseQuickAdapter.data.isNullOrEmpty()) {
            markAllRead()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun markAllRead() {

        val map = HashMap<String, Any>()
        map[KEY_MESSAGE_BIZTYPE] = intent.getIntExtra(KEY_MESSAGE_BIZTYPE, 0)
        map["msgChannel"] = 2

        Net.rxRetrofit.create(MessageApi::class.java)
                .readAllMsg(map).enqueue(this) {
                    refreshFirstPage()
                }
    }

    companion object {
        const val KEY_MESSAGE_BIZTYPE = "msgBizType"
        const val KEY_MESSAGE_BIZTITLE = "msgBizTitle"
    }
}
