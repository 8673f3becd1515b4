/*
 * Shows one meter's recharge records for one month in a list that pages and refreshes by pulling.
 * The meter id and device type come from the intent extras. The type picks the tip text, how the
 * adapter draws rows and which of three service endpoints is called. Every load goes through
 * getRechargeRecorder, which sends the month's date range and the current page number. A refresh
 * or date change resets to page 1 and replaces the list, while a load-more increments the page and
 * appends. currentPageNum and isRefreshing are shared between the trigger callbacks and the
 * response handlers, so they must be set before each request.
 */
package com.brarato.modules.device.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.app.ext.excute
import com.brarato.form.adapter.ElementDecoration
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.ui.adapter.RechargeInfoAdapter
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.RechargeRecorder
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.DatePickerMonthAndYear
import com.brarato.utils.DateConvertUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_recharge_recorder.*
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class RechargeRecorderActivity : BaseActivity(), SpringView.OnFreshListener, DatePickerMonthAndYear.IDatePickerCallback {

    /**
     * Defaults to 0 when the extra is missing; it is sent both as a path argument and as the "id"
     * parameter.
     */
    private var meterId: Int = 0
    /**
     * Null or any other type leaves the tip blank and makes getRechargeRecorder skip the request
     * entirely.
     */
    private var recorderType: DeviceTypeEnum? = null

    private lateinit var rechargeInfoAdapter: RechargeInfoAdapter
    /**
     * Only its year and month matter: each request spans the first to the last day of this date's
     * month.
     */
    private var selectedDate: Date = Date()
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val data = ArrayList<RechargeRecorder>()
    /**
     * One-based page index; rolled back on failure or on an empty load-more so the next load-more
     * asks for the same page again.
     */
    private var currentPageNum: Int = 1
    /**
     * True when the pending response should replace the list, false when it should be appended.
     */
    private var isRefreshing: Boolean = true
    private lateinit var emptyView: View
    override fun buildView(): Int {
        return R.layout.activity_recharge_recorder
    }

    /**
     * initBundle must run first because the tip, the adapter and the request all read recorderType
     * and meterId.
     */
    override fun viewDidCreated() {

        initBundle()
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        // Calendar.MONTH is zero-based, so a March date yields 2 and is shown as 3.
        tx_date.text = String.format(resources.getString(R.string.format_date),calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1)
        when(recorderType){
            DeviceTypeEnum.DEVICE_TYPE_WATER -> {
                tx_tip.text = getString(R.string.tip_cold_water_set)
            }
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> {
                tx_tip.text = getString(R.string.tip_hot_water_set)
            }
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> {
                tx_tip.text = getString(R.string.tip_electric_set)
            }
            else -> {

            }
        }
        initTitleBar()
        // The adapter is built here with recorderType, so the bundle must already have been read.
        initRecyclerView()
        // Inflated against the recycler's parent for layout params but not attached; the adapter
        // only shows it when a refresh returns nothing.
        initEmptyView()
        getRechargeRecorder()
        show_pick_date.setOnClickListener {
            DatePickerMonthAndYear.build(this,this)
                    .setCurrentDate(selectedDate)
                    .show()
        }

    }

    private fun initBundle() {
        intent.extras?.let {
            meterId = it.getInt("meterId", 0)
            recorderType = it.getSerializable("recorderType") as DeviceTypeEnum?
        }
    }

    private fun initTitleBar() {
        title_bar
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener {
                    onBackPressed()
                })
                .defaultGrayStyle(this, "", "充值记录", "", null)
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(ElementDecoration())
        rechargeInfoAdapter = RechargeInfoAdapter(recorderType, data)
        recyclerView.adapter = rechargeInfoAdapter

        springView.setHeader(DefaultHeader(context))
        springView.setFooter(DefaultFooter(context))
        springView.setListener(this)
    }

    private fun initEmptyView() {
        val layoutInflater = layoutInflater
        val parent = recyclerView.parent as ViewGroup
        emptyView = layoutInflater.inflate(
                R.layout.empty_view,
                parent,
                false)
    }

    private fun getRechargeRecorder(){
        val startDate = DateConvertUtils.dateToString(DateConvertUtils.getFirstDayOfMonth(selectedDate),"yyyy-MM-dd")
        val endDate = DateConvertUtils.dateToString(DateConvertUtils.getLastDayOfMonth(selectedDate),"yyyy-MM-dd")
        val deviceService = Net.rxRetrofit.create(DeviceService::class.java)
        val params = HashMap<String, Any>()
        params["id"] = meterId
        params["startDate"] = startDate
        params["endDate"] = endDate
        params["pageNum"]=currentPageNum
        params["pageSize"]=10
        // Each device type maps to its own endpoint; the meter id goes in as a Long alongside the
        // same parameter map.
        val observable = when(recorderType){
            DeviceTypeEnum.DEVICE_TYPE_WATER -> {
                deviceService.coldWaterRecorder(meterId.toLong(),params)
            }
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> {
                deviceService.hotWaterRecorder(meterId.toLong(),params)
            }
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> {
                deviceService.electricRecorder(meterId.toLong(),params)
            }
            else -> {
                null
            }
        }
        if(observable != null){
            // On failure the spinner is stopped and a load-more's page increment is undone; a
            // refresh keeps page 1.
            observable.doOnError {
                runOnUiThread {
                    springView.onFinishFreshAndLoad()
                    if(!isRefreshing){
                        currentPageNum--
                    }
                }
            }.excute(this, CommonSubscribe.newInstance(Consumer<CommonResponse<RechargeRecorder>> {
                getRechargeRecorderSucceed(it)
            }))
        }
    }

    /**
     * Runs for a successful response: stops the refresh or load animation, then merges r.data
     * according to isRefreshing.
     */
    private fun getRechargeRecorderSucceed(r:CommonResponse<RechargeRecorder>){
        springView.onFinishFreshAndLoad()
        r.data.let {
            // Example: a load-more from page 2 to 3 that returns an empty list rolls back to 2 and
            // shows a toast, while an empty refresh clears the list and shows the empty view.
            if(it.isEmpty()){
                if(isRefreshing){
                    data.clear()
                    rechargeInfoAdapter.setEmptyView(emptyView)
                }else{
                    currentPageNum--
                    Toast.makeText(this,"没有更多数据了",Toast.LENGTH_SHORT).show()
                }
            }else{
                if(isRefreshing){
                    data.clear()
                }
                data.addAll(it)

            }
            rechargeInfoAdapter.notifyDataSetChanged()
        }
    }
    ///上拉加载
    override fun onLoadmore() {
        // The page is advanced before the request and reverted by either handler if nothing comes
        // back.
        isRefreshing = false
        currentPageNum++
        getRechargeRecorder()
    }
    ////下拉刷新
    override fun onRefresh() {
        currentPageNum = 1
        isRefreshing = true
        getRechargeRecorder()
    }

    ///日期改变
    override fun onDateSelected(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        tx_date.text = String.format(resources.getString(R.string.format_date),calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1)
        // The label is updated even for the same date, but only a different date resets to page 1
        // and reloads.
        if(selectedDate != date){
            selectedDate = date
            isRefreshing = true
            currentPageNum = 1
            getRechargeRecorder()
        }
    }
}
