/*
 * Shows one estate's meter readings as a paged list, lets rows be edited through a shared keyboard
 * helper, and submits the changed readings in one batch. The filter menu is built only after the
 * estate's filter info arrives. Filter changes, the radio-group sub-menu and the search dialog all
 * write into the inherited requestMap and then reload page one. getContentObservable adds estateId
 * to every page request. existCurrentMonth and deliveryStatus hold the sub-menu's last choice, so
 * filter changes can restore them while signingStatus is 1.
 */
package com.brarato.modules.meter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.brarato.base.utils.LogUtil
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.databinding.ActivityMeterCheckListBinding
import com.brarato.ext.fillArgs
import com.brarato.ext.filterMap
import com.brarato.ext.format
import com.brarato.ext.getAlert
import com.brarato.ext.push
import com.brarato.ext.rangeTo
import com.brarato.ext.requireAll
import com.brarato.ext.setVisible
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.filtermenu.ui.view.FilterViewMeter
import com.brarato.modules.meter.service.api.MeterRecorderService
import com.brarato.modules.meter.service.entity.MeterRecorderInfo
import com.brarato.modules.meter.service.entity.MeterSubmit
import com.brarato.modules.meter.ui.adapter.MeterCheckListAdapter
import com.brarato.modules.meter.ui.widget.MeterRadioGroupHorList
import com.brarato.modules.meter.ui.widget.MeterSelectCallBack
import com.brarato.modules.meter.util.KeyboardDeviceHelper
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.net.loading
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.PageResult
import com.brarato.ui.base.list.BaseListWithFilterActivity
import com.brarato.ui.fragment.SearchDialogFragment
import com.brarato.utils.FlashUtils
import io.reactivex.Observable
import java.util.Date

//抄表列表
class MeterCheckListActivity : BaseListWithFilterActivity<PageResult<MeterRecorderInfo>, MeterRecorderInfo>() {

    /**
     * Defaults to 0 when the extra is absent; it is sent with the filter-info request and added to
     * every page request.
     */
    private val estateId: Int by lazy { intent.getIntExtra("id", 0) }
    private val estateName by lazy { intent.getStringExtra("name") ?: "选择小区" }
    /**
     * The floor filter is offered only when this equals 2.
     */
    private val estateStatus by lazy { intent.getIntExtra("estateStatus", 0) }

    private lateinit var meterCheckBinding: ActivityMeterCheckListBinding
    override fun buildView(): View {
        meterCheckBinding = ActivityMeterCheckListBinding.inflate(layoutInflater)
        return meterCheckBinding.root
    }

    override fun getToolBar() = meterCheckBinding.includeToolbar.toolbar

    override fun getRecyclerView() = meterCheckBinding.recyclerView

    override fun getDropDownMenu() = meterCheckBinding.dropDownMenu

    override fun setTitleName() = estateName

    /**
     * A value of 0 means no constraint, and the key is then left out of requestMap.
     */
    private var existCurrentMonth = 0
    private var deliveryStatus = 0

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {

        val meter = FilterViewMeter(this)
        val service = Net.rxRetrofit
            .create(MeterRecorderService::class.java)
            .getFilterInfo(estateId)
        service.enqueue(this, false) { info ->
            val types = mutableListOf<Pair<Int, String>>()
            // Types are added in the fixed order 2, 1, 4, 3, whatever order the server sends; for
            // example, info.types [1, 2] gives [(2,"电"), (1,"冷水")], so 2 becomes the default.
            if (info.types.isNotEmpty()) {
                if (info.types.contains(2))
                    types.add(Pair(2, "电"))
                if (info.types.contains(1))
                    types.add(Pair(1, "冷水"))
                if (info.types.contains(4))
                    types.add(Pair(4, "热水"))
                if (info.types.contains(3))
                    types.add(Pair(3, "煤"))
            }
            // The first supported type is the default; with no known types the default is null.
            val variableView = meter.createMeterTypeVariable(
                options = types, defaultValue = if (types.isNotEmpty()) types[0] else null
            )
            val builder = DropDownMenuHelper.createInstance(dropDownMenu)

            if (info.floors.isNotEmpty() && estateStatus == 2) {
                val floors = mutableListOf<Pair<Int, String>>()
                info.floors.forEach {
                    // Each floor value becomes an Int key with a label such as "5层".
                    floors.add(Pair(it.toInt(), "${it}层"))
                }
                builder.addFilterView(
                    meter.createMeterFloor(options = floors)
                )
            }
            // Menu order is floor (only when added above), then meter type, then sign status.
            builder.addFilterView(variableView)
                .addFilterView(
                    meter.createMeterSignStatus()
                ).valueChange {
                    // The change is merged into requestMap first, so the signingStatus checks
                    // below see the new value.
                    requestMap.filterMap(it)
                    houseRadioGroupHorList?.setVisible(requestMap["signingStatus"] == 1)
                    keyboardHelper?.setVariableViewHeight(requestMap["signingStatus"] == 1)
                    // The radio-group keys are always removed, and are re-added only while
                    // signingStatus is 1. Leaving that status drops them from requests, but the
                    // stored fields keep the values for when it returns to 1.
                    requestMap.remove("existCurrentMonth")
                    requestMap.remove("deliveryStatus")
                    if (requestMap["signingStatus"] == 1) {
                        if (existCurrentMonth != 0)
                            requestMap["existCurrentMonth"] = existCurrentMonth
                        if (deliveryStatus != 0)
                            requestMap["deliveryStatus"] = deliveryStatus
                    }
                    LogUtil.e("showDropDownMenu", requestMap.toString())
                    refreshFirstPage()
                }.build()
            // The default type is pushed through the type view once build() has run, so the change
            // handling set up above is already in place.
            variableView.getValueChange().onNext(variableView)
        }


        return true
    }

    override fun addDefaultDecoration(): Boolean {
        return true
    }

    override fun addSearchAction() = true

    override fun getFirstContent() {
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<PageResult<MeterRecorderInfo>> {

        // Set on every request, so it overrides any estateId already in the map.
        map["estateId"] = estateId
        return Net.rxRetrofit
            .create(MeterRecorderService::class.java)
            .meterRecorderInfo(map)
            .map {
                // The page-level parameter is copied onto each row so the adapter can read it per
                // item; a null data list is skipped.
                it.data?.forEach { meter ->
                    meter.parameter = it.parameter
                }
                it
            }
            .doOnNext {
                // Posted to the UI thread because the helper touches views. The keyboard is hidden
                // only when page 1 arrives, since that replaces the list.
                runOnUiThread {
                    if (it.pageNum == 1) {
                        keyboardHelper?.hideKeyboard()
                    }
                }
            }

    }

    override fun getObservableResponseList(t: PageResult<MeterRecorderInfo>): List<MeterRecorderInfo>? = t.data

    override fun isNeedRefreshByPosition() = false

    override fun getAdapter(): BaseQuickAdapter<MeterRecorderInfo, BaseViewHolder> = MeterCheckListAdapter()

    override fun onItemClickListener(
        adapter: BaseQuickAdapter<MeterRecorderInfo, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // The row is read from baseQuickAdapter, not from the adapter parameter.
        val meterRecorderInfo = baseQuickAdapter.data[position]
        // Rows with deliveryStatus 2 or prePayment 0 do not open. Others send the row as JSON
        // under "meterInfo", and RESULT_OK reloads page one.
        if (meterRecorderInfo.deliveryStatus != 2 && meterRecorderInfo.prePayment != 0) {
            push(
                Intent(this, MeterCheckDetailActivity::class.java)
                    .fillArgs(Pair("meterInfo", Gson().toJson(meterRecorderInfo)))
            ) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    refreshFirstPage()
                }
            }

        }
    }

    override fun setSearchHint() = "房间号"

    /**
     * Every menu item opens the search view and is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        showSearchView(item)
        return true
    }

    private var houseRadioGroupHorList: MeterRadioGroupHorList? = null
    var keyboardHelper: KeyboardDeviceHelper? = null

    private var searchDialogFragment: SearchDialogFragment? = null

    private fun showSearchView(item: MenuItem) {
        keyboardHelper?.hideKeyboardImmediately()
        // The fragment is built once and reused. Its callback stores the typed text as searchKey
        // and reloads page one.
        if (searchDialogFragment == null) {
            searchDialogFragment = SearchDialogFragment.newInstance(
                meterCheckBinding.includeToolbar.toolbar, item, setSearchHint()
            ) {
                requestMap["searchKey"] = it
                refreshFirstPage()
            }

        }
        searchDialogFragment?.run {
            // Returns early if the dialog is already showing, so show() is not called twice on the
            // same fragment.
            if (isAdded) return
            searchDialogFragment?.show(supportFragmentManager, null)
        }
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        super.initRecyclerView(recyclerView)
        // Pull-to-refresh is turned off; reloads come only from filters, search and saves.
        refresh?.disableRefresh()
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so the helper is created once, after the list's
                // first layout. Until then keyboardHelper is null, which is why callers use ?.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                keyboardHelper = KeyboardDeviceHelper(this@MeterCheckListActivity, recyclerView)
                (baseQuickAdapter as? MeterCheckListAdapter)?.setKeyboardDeviceHelper(keyboardHelper!!)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates houseRadioGroupHorList, which the filter callback later shows or hides.
        addSubMenu()
        meterCheckBinding.btnSave.setOnClickListener {
            // submit runs only inside requireAll for "COST_A".
            requireAll(arrayOf("COST_A")) {
                submit()
            }

        }

        onBackPressed(this, true) {
            val data = baseQuickAdapter.data
            // Rows with isChanged are unsaved edits. Leaving needs the dialog's confirmation,
            // otherwise the activity finishes at once.
            if (data.any { it.isChanged }) {
                TipDialog(this).show("离开当前界面，数据将不保存哦") {
                    finish()
                }
            } else {
                finish()
            }
        }

    }

    private fun addSubMenu() {
        val layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Margins are 16dp left and right and 10dp on top.
        layoutParams.setMargins(16.getDp(), 10.getDp(), 16.getDp(), 0)

        houseRadioGroupHorList = MeterRadioGroupHorList.createCustomListItem(context).apply {
            setSelectedCallback(object : MeterSelectCallBack {
                // Repeats the filter callback's remove and re-add, but without a signingStatus
                // check; the filter callback shows this list only while signingStatus is 1.
                override fun onSelected(existCurrentMonth: Int, deliveryStatus: Int) {
                    this@MeterCheckListActivity.existCurrentMonth = existCurrentMonth
                    this@MeterCheckListActivity.deliveryStatus = deliveryStatus
                    requestMap.remove("existCurrentMonth")
                    requestMap.remove("deliveryStatus")
                    if (existCurrentMonth != 0)
                        requestMap["existCurrentMonth"] = existCurrentMonth
                    if (deliveryStatus != 0)
                        requestMap["deliveryStatus"] = deliveryStatus
                    LogUtil.e("showDropDownMenu", requestMap.toString())
                    refreshFirstPage()
                }
            })
        }
        // Inserted at index 0, so it sits before the other children of rlTop.
        meterCheckBinding.rlTop.addView(houseRadioGroupHorList, 0, layoutParams)
    }

    /** 提交保存*/
    private fun submit() {
        val readings = arrayListOf<HashMap<String, Any?>>()
        val nowDate = Date().format()
        baseQuickAdapter.data.filter { it.isChanged }.forEach {

            // One bad row aborts the whole submit and nothing is sent; for example, currScale 120
            // with inputScale 115 shows the toast and returns.
            if (it.inputScale < it.currScale) {
                toast("本次读数不能小于上次读数")
                return
            }
            // The old current reading becomes preScale/preDate and the typed value becomes
            // currScale. If the row has no currDate, today is used for both dates.
            readings.add(
                hashMapOf(
                    "contractId" to it.contractId,
                    "costHouseId" to it.costHouseId,
                    "preDate" to (it.currDate ?: nowDate),
                    "preScale" to it.currScale.toString(),
                    "currDate" to nowDate,
                    "currScale" to it.inputScale.toString(),
                )
            )
        }
        if (readings.isNotEmpty()) {
            // Every changed row goes in one request under "req".
            val requestMap = hashMapOf<String, Any>("req" to readings)

            // existCheck is compared with true, so a null counts as false. The dialog counts only
            // changed rows whose earlier reading is still unapproved, and cancelling sends
            // nothing.
            val warnList = baseQuickAdapter.data.filter { it.existCheck == true && it.isChanged }
            val warnCount = warnList.size
            if (warnCount > 0) {
                TipDialog(this)
                    .title("覆盖提示")
                    .message("有${warnCount}个仪表的".rangeTo(getAlert("上次抄表未审批")).rangeTo("，本次抄表保存后会覆盖并作废上次抄表记录"))
                    .positiveTxt("覆盖保存")
                    .negativeTxt("取消")
                    .onPositive {
                        postSubmit(requestMap)
                    }
                    .show()
            } else {
                postSubmit(requestMap)
            }

        } else {
            toast("未编辑任何数据")
        }
    }

    private fun postSubmit(requestMap: Map<String, Any>) {
        // The request runs inside loading, and its response is passed straight to
        // makeMeterRecorderSucceed.
        loading {
            val service = Net.jsonRetrofit.create(MeterRecorderService::class.java)
            val response = service.meterRecorder(requestMap)
            makeMeterRecorderSucceed(response)
        }
    }

    /** 抄表完成*/
    fun makeMeterRecorderSucceed(info: CommonResponse<MeterSubmit>) {
        // After a save the list reloads from page one, which drops the edits now stored on the
        // server.
        keyboardHelper?.hideKeyboard()
        refreshFirstPage()
        // The result screen opens only when data has entries; its flag is true when any entry has
        // billStatus 2.
        if (!info.data.isNullOrEmpty()) {
            val isContainsFail = info.data.find { it.billStatus == 2 } != null
            MeterCheckResultActivity.actionStart(this, isContainsFail)
        }
    }

   override fun showContentDataRefresh(t: PageResult<MeterRecorderInfo>, pageNum: Int) {
        super.showContentDataRefresh(t, pageNum)
       // Each refresh updates the radio group's total with totalSum and clears the adapter's
       // warning marks.
       houseRadioGroupHorList?.setMoRecordSum(t.totalSum)
       (baseQuickAdapter as? MeterCheckListAdapter)?.clearWarnState()
    }

    override fun onDestroy() {
        // FlashUtils.lightFlash is called only while the light is on, and before
        // super.onDestroy().
        if (FlashUtils.isLightOn()) {
            FlashUtils.lightFlash(this)
        }
        super.onDestroy()
    }
}
