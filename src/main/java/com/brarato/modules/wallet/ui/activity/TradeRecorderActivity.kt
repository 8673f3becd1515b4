/*
 * Shows trade records in a paged list built on BaseListWithFilterActivity, fetching each page
 * through WalletService.getTradeRecorder with the base's requestMap. onCreate registers with
 * EventBus, hides the bottom bar and loads the department tree for the filter popup. The menu item
 * opens PopTradeRecorder under the toolbar with requestMap and departLevels. When the popup posts
 * EVENTBUS_FILTER_TRADE_RECORDER, onEventMain replaces requestMap and reloads from the first page.
 * The EventBus registration in onCreate is paired with the unregister in onDestroy.
 */
package com.brarato.modules.wallet.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout


import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.widget.popupwindow.PopupWindowManager
import com.brarato.enumpackage.EventBusEnum
import com.brarato.filter.DropDownMenu
import com.brarato.modules.wallet.service.api.WalletService
import com.brarato.modules.wallet.service.enity.response.TradeResponse
import com.brarato.modules.wallet.ui.adapter.TradeRecorderAdapter
import com.brarato.modules.wallet.ui.popupwindow.PopTradeRecorder
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.DepartLevel
import com.brarato.ui.base.list.BaseListWithFilterActivity

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TradeRecorderActivity :
    BaseListWithFilterActivity<CommonResponse<TradeResponse>, TradeResponse>() {
    override fun setTitleName(): String = "全部账单"

    /**
     * Stays null until the department response arrives; a filter popup opened before then receives
     * null.
     */
    private var departLevels: List<List<DepartLevel>>? = null
    /**
     * Kept so onDestroy can dismiss it; each menu tap creates a new popup and replaces this
     * reference.
     */
    private var popupWindow: PopupWindow? = null

    override fun addDefaultDecoration(): Boolean = false

    override fun addSearchAction(): Boolean = true

    override fun isNeedRefreshByPosition(): Boolean = true

    /**
     * The base class supplies the request parameter map; this returns the observable for one page
     * of records.
     */
    public override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<TradeResponse>> {
        return Net.rxRetrofit.create(WalletService::class.java).getTradeRecorder(map)
    }

    public override fun getObservableResponseList(t: CommonResponse<TradeResponse>): List<TradeResponse>? {
        return t.data
    }

    override fun getAdapter(): BaseQuickAdapter<TradeResponse, BaseViewHolder> {
        return TradeRecorderAdapter(R.layout.item_trade_recorder_layout)
    }

    override fun onItemClickListener(
        adapter: BaseQuickAdapter<TradeResponse, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // Only records with tradeType 1 open WalletInformationActivity with that record; a tap on
        // any other type does nothing.
        if (adapter.data[position].tradeType == 1) {
            WalletInformationActivity.Companion.actionStart(
                this@TradeRecorderActivity,
                adapter.data[position]
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The base layout's bottom bar is hidden on this screen.
        findViewById<RelativeLayout>(R.id.rlBottom).visibility = View.GONE
        getDepartLevel()
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_item, menu)
        // the shared menu's item says 确定; here it opens the filter
        menu.getItem(0).title = "筛选"
        return true
    }

    /**
     * Returns true for every item, so all menu selections count as handled, but only itemSingle
     * opens the filter.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.itemSingle) {
            showPopFilter()
        }
        return true
    }

    private fun getDepartLevel() {
        // All three request flags are sent as 1, and the parsed result is stored through
        // getDepartLevelSucceed.
        val paramMap: MutableMap<String, Any> = HashMap()
        paramMap["showEmployee"] = 1
        paramMap["leafEmployee"] = 1
        paramMap["selfLimit"] = 1
        loading {
            Net.jsonRetrofit.create(WalletService::class.java).getDepartLevel(paramMap)
                .also { getDepartLevelSucceed(it) }
        }
    }

    private fun getDepartLevelSucceed(response: List<List<DepartLevel>>) {
        departLevels = response
    }

    private fun showPopFilter() {
        // The popup spans full width with wrapped height and is anchored to the toolbar with
        // gravity TOP and no offset.
        popupWindow = PopupWindowManager.getInstance().showPop(
            PopTradeRecorder(
                this@TradeRecorderActivity,
                requestMap,
                departLevels
            ),
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            getToolBar(),
            Gravity.TOP,
            0,
            0
        )
    }

    /**
     * Delivered on the main thread, because requestMap and the list refresh are UI state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: ActivityEvent) {
        if (event.message == EventBusEnum.EVENTBUS_FILTER_TRADE_RECORDER) {
            // The event object is used only if it is a Map with all String keys and no null
            // values, and toMap takes a copy. Otherwise filters is null and requestMap ends up
            // empty. Example: a map with one null value yields null, so every filter is cleared
            // and the first page reloads unfiltered.
            val filters = (event.`object`.takeIf { it is Map<*, *> &&
                                               it.keys.all { key -> key is String } &&
                                               it.values.all { value -> value != null } } as? Map<String, Any>)?.toMap()
            // The filter popup posts requestMap itself, so the copy above keeps its choices. Clearing
            // first drops filters that are missing from the new map, rather than merging old and new.
            requestMap.clear()
            if (filters != null) {
                requestMap.putAll(filters)
            }
            // Reloads from the first page, because the previous paging no longer matches the new
            // filters.
            refreshFirstPage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events reaching a destroyed activity. Dismissing the popup keeps its
        // window from outliving the activity.
        EventBus.getDefault().unregister(this)
        popupWindow?.dismiss()
    }

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean = false
}
