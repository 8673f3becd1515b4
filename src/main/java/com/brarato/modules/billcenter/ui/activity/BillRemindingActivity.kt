/*
 * Shows a filtered, paged list of notices whose kind comes from the "type" intent extra. That type
 * sets the title, the filters, the actionType request value, the adapter and what an item click
 * does. For BILL_COLLECT with permission, a menu item switches into a batch selection mode and
 * back. On its second tap, the ids of the checked items go to PromptManager. Check marks survive
 * page loads because they are captured before each load and reapplied after it.
 */
package com.brarato.modules.billcenter.ui.activity

import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox

import androidx.appcompat.widget.Toolbar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.filterMap
import com.brarato.ext.hasPermission
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.billcenter.ui.PromptManager
import com.brarato.modules.billcenter.ui.adapter.NoticeAdapter
import com.brarato.modules.filtermenu.ui.view.FilterViews
import com.brarato.modules.filtermenu.ui.view.FilterViewsBill
import com.brarato.net.Net
import com.brarato.service.api.ContentService
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.NoticeResponse
import com.brarato.ui.base.list.BaseListWithFilterActivity

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import org.jetbrains.anko.startActivity

class BillRemindingActivity : BaseListWithFilterActivity<CommonResponse<NoticeResponse>, NoticeResponse>() {

    /**
     * True only in batch selection mode. It sets isCheckShow on every item and makes item clicks
     * toggle a checkbox instead of opening a detail screen.
     */
    private var mIsCheckShow = false
    private val BILL_COLLECT  = 2
    private val BILL_PAY      = 4
    private val SOON_MOVE_OUT = 3
    private val SOON_MOVE_IN  = 1
    private val BOOK          = 5

    /**
     * This reads the extra once, on first use, and falls back to BILL_COLLECT. An unlisted value
     * gives an empty title and no click action.
     */
    private val type: Int by lazy { intent.getIntExtra("type", BILL_COLLECT) }

    override fun addSearchAction(): Boolean {
        return true
    }

    override fun setTitleName(): String {
        return when (type) {
            BILL_COLLECT  -> "待收账单"
            BILL_PAY      -> "待付账单"
            SOON_MOVE_OUT -> "即将退租"
            SOON_MOVE_IN  -> "即将搬入"
            BOOK          -> "预定"
            else          -> ""
        }
    }

    override fun addDefaultDecoration(): Boolean {
        return false
    }

    override fun isNeedRefreshByPosition(): Boolean {
        return false
    }

    /**
     * On every filter change, refreshCheckBox with no list unchecks all items. The choice is then
     * merged into requestMap and the list reloads from its first page.
     */
    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        DropDownMenuHelper.createInstance(dropDownMenu)
                .addFilterView(FilterViews.createFilterViewBranch(this))
                .addFilterView(FilterViewsBill.createFilterViewTime(this))
                .let {
                    // The let block adds the bill-type filter only for collect and pay lists, then
                    // returns the same helper so the chain goes on.
                    if (type == BILL_COLLECT || type == BILL_PAY) {
                        it.addFilterView(FilterViewsBill.createFilterViewBillType(this))
                    }
                    it
                }
                .addFilterView(FilterViewsBill.createFilterViewSignatory(this))
                .valueChange(Consumer {
                    refreshCheckBox()
                    requestMap.filterMap(it)
                    refreshFirstPage()
                    Log.e("menuValue: ", requestMap.toString())
                })
                .build()
        return true
    }

    override fun getAdapter(): BaseQuickAdapter<NoticeResponse, BaseViewHolder> {
        return NoticeAdapter(type)
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<NoticeResponse>> {
        // The screen type goes into every request map, replacing any earlier actionType value.
        map.put("actionType", type)
        return Net.rxRetrofit.create(ContentService::class.java).getNoticeContentData(map)
    }

    override fun getObservableResponseList(t: CommonResponse<NoticeResponse>): List<NoticeResponse>? {
        return t.data
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<NoticeResponse, BaseViewHolder>, view: View, position: Int) {
        if (mIsCheckShow) {
            // The checkbox state is copied into the item so that prompt and keepCheckBoxStatus see
            // it after a redraw.
            val box = adapter.getViewByPosition(position, com.printer.R.id.checkbox) as CheckBox
            box.toggle()
            val item = adapter.data[position]
            item.isCheck = box.isChecked
            adapter.notifyItemChanged(position)
        } else {
            when (type) {
                BILL_COLLECT, BILL_PAY -> {
                    val item = adapter.data[position]
                    startActivity<BillDetailActivity>("paymentId" to item.paymentId)
                }

                SOON_MOVE_IN , SOON_MOVE_OUT -> {

                    // Contract details open as a Flutter page. BOOK items do nothing when clicked.
                    startFlutter(Page.ContractDetail, params = *arrayOf("id" to adapter.data[position].contractId))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu exists only on the collect list and only with this permission. setNormal and
        // setDeal read its first item.
        if (type == BILL_COLLECT && hasPermission("NOTICES_S")) {
            menuInflater.inflate(R.menu.menu_msg, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_msg) {
            // The current title doubles as the mode flag, so the strings set in setNormal and
            // setDeal must match these cases.
            when (item.title) {
                "批量催租" -> setDeal()
                "确定催租" -> {
                    prompt()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends the ids of the checked items to PromptManager, and leaves batch mode once it calls
     * back. With nothing checked, it simply leaves the mode.
     */
    private fun prompt() {
        val list = baseQuickAdapter.data
            .filter { it.isCheck }
            .map { it.id }

        if (list.isEmpty()) {
            setNormal()
            return
        }

        PromptManager(this).prompt(list, 2, 1) {
            setNormal()
        }
    }

    /**
     * Leaves batch mode, clears all checks, and restores the back icon, which finishes the
     * activity.
     */
    private fun setNormal() {
        mIsCheckShow = false
        refreshCheckBox()
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.icon_black_back)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).title = "批量催租"
    }

    /**
     * Enters batch mode with every box unchecked. The navigation icon becomes a cancel that calls
     * setNormal.
     */
    private fun setDeal() {
        mIsCheckShow = true
        refreshCheckBox()
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_navbar_cancel)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { setNormal() }
        findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).title = "确定催租"
    }

    override fun showContentDataRefresh(t: CommonResponse<NoticeResponse>, pageNum: Int) {
        // Checked ids are saved before super replaces or appends the data, then reapplied to the
        // items that carry them.
        val checkedIds = baseQuickAdapter.data.filter { it.isCheck }.map { it.id }
        super.showContentDataRefresh(t, pageNum)
        // A refresh can reorder items, so ids are matched instead of positions. For example, if
        // items with ids 7 and 9 were checked, they stay checked at whatever new index each one
        // lands on.
        refreshCheckBox(keepCheckBoxStatus { it.id in checkedIds })
    }

    override fun showContentDataMore(t: CommonResponse<NoticeResponse>, pageNum: Int) {
        // Loading more only appends, so indices taken beforehand stay valid. If items 0 and 3 of
        // 10 were checked, they are rechecked and the 10 new items start unchecked.
        val checkList = keepCheckBoxStatus()
        super.showContentDataMore(t, pageNum)
        refreshCheckBox(checkList)
    }

    /**
     * Returns the positions of the items that match the predicate, which defaults to each item's
     * own isCheck.
     */
    private fun keepCheckBoxStatus(isChecked: (NoticeResponse) -> Boolean = { it.isCheck }): ArrayList<Int> {
        val checkBoxList = ArrayList<Int>()
        baseQuickAdapter.data.forEachIndexed { index, noticeResponse ->
            if (isChecked(noticeResponse)) {
                checkBoxList.add(index)
            }
        }
        return checkBoxList
    }

    /**
     * Only positions in checkList end up checked, and only while in batch mode. Outside it, every
     * item is unchecked. The adapter is then redrawn in full.
     */
    private fun refreshCheckBox(checkList: ArrayList<Int> = ArrayList()) {
        baseQuickAdapter.data.forEachIndexed { index, item ->
            item.isCheckShow = mIsCheckShow
            item.isCheck = if (mIsCheckShow) checkList.contains(index) else false
        }
        baseQuickAdapter.notifyDataSetChanged()
    }
}
