/*
 * Shows one meter's recharge records for a chosen month, ten per page, with pull-to-refresh,
 * load-more and a month picker. onCreate reads meterId and recorderType from the intent, sets the
 * tip text, builds the list and requests page 1. onRefresh, onLoadmore and onDateSelected set
 * currentPageNum and isRefreshing before each call to getRechargeRecorder. That method picks the
 * service call by recorderType. The success and failure handlers read those two fields to decide
 * whether to replace or extend the shared data list, or to roll the page back.
 */
package com.brarato.modules.meter.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.billy.android.swipe.SmartSwipeRefresh
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.ext.firstDayOfMonth
import com.brarato.ext.format
import com.brarato.ext.lastDayOfMonth
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.ui.adapter.RechargeInfoAdapter
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.RechargeRecorder
import com.brarato.ui.adapter.decoration.CustomDividerDecoration
import com.brarato.ui.widget.DatePickerMonthAndYear
import com.brarato.utils.pull

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_recharge_recorder.*

import java.util.Calendar
import java.util.Date

/**
 * 充值记录
 */
class RechargeRecordActivity : BaseActivity(), DatePickerMonthAndYear.IDatePickerCallback {
    private var recorderType: DeviceTypeEnum? = null
    private var meterId = 0
    /**
     * The adapter is given this same list, so changing it and then calling notifyDataSetChanged
     * updates the screen.
     */
    private val data = ArrayList<RechargeRecorder>()
    private lateinit var rechargeInfoAdapter: RechargeInfoAdapter

    private var refresh: SmartSwipeRefresh? = null
    private var selectedDate = Date()

    /**
     * This is a 1-based page index. Load-more raises it before the request, and an empty or failed
     * load-more lowers it again. It therefore stays on the last page that returned rows.
     */
    private var currentPageNum = 1

    /**
     * This is true for first-page loads (the initial load, a refresh or a new month) and false for
     * load-more. It starts true so the first response replaces the list.
     */
    private var isRefreshing = true

    private  lateinit var emptyView: View

    override fun buildView(): Int =R.layout.activity_recharge_recorder


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("充值记录")
        // This must run before initRecyclerView and the request, because both use recorderType and
        // meterId.
        initBundle()
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        tx_date.text = String.format(
            resources.getString(R.string.format_date),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1
        )

        // If recorderType is null or another value, the tip keeps its layout text. Later, no
        // request is built and the refresh indicator is never finished.
        when (recorderType) {
            DeviceTypeEnum.DEVICE_TYPE_WATER -> tx_tip.text = getString(R.string.tip_cold_water_set)
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> tx_tip.text = getString(R.string.tip_hot_water_set)
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> tx_tip.text = getString(R.string.tip_electric_set)
            else -> {}
        }
        initRecyclerView()
        initEmptyView()
        getRechargeRecorder()
        //点击弹出日期
        show_pick_date.setOnClickListener { DatePickerMonthAndYear.build(this, this).setCurrentDate(selectedDate).show() }
    }


    //初始化传入的参数
    private fun initBundle() {
        val extras = intent.extras
        if (extras != null) {
            meterId = extras.getInt("meterId", 0)
            recorderType = extras.getSerializable("recorderType") as DeviceTypeEnum?
        }
    }

    private fun initRecyclerView() {
        // The returned handle is used only to end the refresh or load-more indicator after each
        // response.
        refresh = recyclerView.pull({ onRefresh() },{ onLoadmore() })

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(CustomDividerDecoration(16f, isLastDividerShow = true))
        rechargeInfoAdapter = RechargeInfoAdapter(recorderType, data)
        recyclerView.adapter = rechargeInfoAdapter
    }

    private fun initEmptyView() {
        // The view is inflated against the list's parent for layout params but is not attached. It
        // is handed to the adapter only when a first page comes back empty.
        this.emptyView = layoutInflater.inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)
    }

    private fun getRechargeRecorder() {
        //这一天的月初
        val startDate = selectedDate.firstDayOfMonth().format()
        //这一天的月底
        val endDate = selectedDate.lastDayOfMonth().format()
        val params = HashMap<String, Any>()
        params["id"] = meterId
        params["startDate"] = startDate
        params["endDate"] = endDate
        params["pageNum"] = currentPageNum
        params["pageSize"] = 10

        var observable: Observable<CommonResponse<RechargeRecorder>>? =null

        when (recorderType) {
            DeviceTypeEnum.DEVICE_TYPE_WATER -> //冷水
                observable = Net.rxRetrofit.create(DeviceService::class.java).coldWaterRecorder(meterId.toLong(), params)
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> //热水
                observable = Net.rxRetrofit.create(DeviceService::class.java).hotWaterRecorder(meterId.toLong(), params)
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> //电
                observable = Net.rxRetrofit.create(DeviceService::class.java).electricRecorder(meterId.toLong(), params)
            else -> {}
        }
        // On failure, a failed load-more steps the page back so the next pull retries the same
        // page. A failed refresh stays on page 1.
        observable?.enqueue(this, false, {
            getRechargeRecorderSucceed(it)
        }, {
            refresh?.finished(false)
            if (!isRefreshing) --currentPageNum
        })

    }

    private fun getRechargeRecorderSucceed(r: CommonResponse<RechargeRecorder>) {
        refresh?.finished(true)
        val records = r.data
        // On a refresh, an empty result clears the list and shows the empty view. On load-more, it
        // undoes the increment: an empty page 3 returns the index to 2.
        if (records.isEmpty()) {
            if (isRefreshing) {
                this.data.clear()
                rechargeInfoAdapter.setEmptyView(emptyView)
            } else {
                --currentPageNum

                toast("没有更多数据了")
            }
        } else {
            if (isRefreshing) {
                this.data.clear()
            }
            this.data.addAll(records)
        }
        rechargeInfoAdapter.notifyDataSetChanged()
    }

    private fun onLoadmore() {
        isRefreshing = false
        currentPageNum += 1
        getRechargeRecorder()
    }

    private fun onRefresh() {
        currentPageNum = 1
        isRefreshing = true
        getRechargeRecorder()
    }

    /**
     * The label is always updated. Records reload only when the Date differs, which compares exact
     * instants, so another day in the same month also reloads.
     */
    override fun onDateSelected(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        tx_date.text = String.format(resources.getString(R.string.format_date), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
        if (selectedDate != date) {
            selectedDate = date
            isRefreshing = true
            currentPageNum = 1
            getRechargeRecorder()
        }
    }
}
