/*
 * Base for paged meter-reading lists grouped by estate, where subclasses only decide which
 * parameters are sent through getContentTypeMap. getContentObservable fetches a page, and its
 * doOnNext step tells the host whether to hide the save button and hides the keyboard on page 1.
 * An EventBus subscriber handles the status filter and the save button. Saving posts every changed
 * row and then reloads page 1.
 */
package com.brarato.modules.device.ui.fragment.meter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.enumpackage.EventBusEnum
import com.brarato.app.ext.excute
import com.brarato.modules.device.service.api.MeterRecorderService
import com.brarato.modules.device.ui.adapter.meter.MeterListAdapter
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.MeterRecorderInfoResponse
import com.brarato.service.entity.response.MeterRecorderResponse
import com.brarato.net.Net
import com.brarato.ui.adapter.decoration.DecorationCallback
import com.brarato.modules.meter.ui.adapter.MeterDecoration
import com.brarato.ui.base.BaseRefreshLoadMoreByEstateFragment
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 抄表记录list基类
 */
abstract class BaseMeterListFragment : BaseRefreshLoadMoreByEstateFragment<CommonResponse<MeterRecorderInfoResponse>, MeterRecorderInfoResponse>() {

    /**
     * Assigned in getContentAdapter; getMeterRecorderSucceed reads it, so a page must not arrive
     * before the adapter is built.
     */
    protected lateinit var adapter: MeterListAdapter

    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_meter_recorder_list, container, false)
    }

    /**
     * Reloads from the first page on every start, so returning to the screen refetches the
     * readings.
     */
    override fun onStart() {
        super.onStart()
        getFirstContent()
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<MeterRecorderInfoResponse>>? {
        return Net.rxRetrofit
                .create(MeterRecorderService::class.java)
                .meterRecorderInfo(getContentTypeMap(map))
                .doOnNext {
                    getMeterRecorderSucceed(it)
                }
    }

    private fun getMeterRecorderSucceed(recorders: CommonResponse<MeterRecorderInfoResponse>) {
        val meterRecorderInfoResponses = recorders.getData()
        //是否显示保存按钮，判断条件数据为空且分页为1
        if (userVisibleHint) {
            // The flag is true only for an empty first page, so an empty page 2 gives false. Only
            // the visible page posts it.
            val activityEvent = ActivityEvent(EventBusEnum.EVENTBUS_HIDE_SAVE_METER_RECORDER_BUTTON, meterRecorderInfoResponses.isEmpty() && recorders.getPageNum() == 1)
            EventBus.getDefault().post(activityEvent)
        }
        // Posted to the main looper so the adapter call runs on the UI thread, whichever thread
        // emits the response.
        Handler(Looper.getMainLooper()).post {
            if (recorders.getPageNum() == 1) {
                adapter.hideKeyboard()
            }
        }
    }

    /**
     * Copies the response data into a new list for the base class.
     */
    override fun getObservableResponseList(t: CommonResponse<MeterRecorderInfoResponse>): List<MeterRecorderInfoResponse>? {
        val meterRecorderInfoResponses = ArrayList<MeterRecorderInfoResponse>()
        meterRecorderInfoResponses.addAll(t.getData())
        return meterRecorderInfoResponses
    }

    override fun getContentAdapter(): BaseQuickAdapter<*, *> {
        adapter = MeterListAdapter(context, R.layout.item_meter_recorder_list, dataList, recyclerView)
        adapter.bindToRecyclerView(recyclerView)
        return adapter
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView.addItemDecoration(MeterDecoration(context, object : DecorationCallback {
            override fun getGroupId(position: Int): Int {
                // Positions below 1 read item 0, and an empty list yields group 0, so the
                // decoration never indexes an empty list.
                return if (!EmptyUtils.isEmpty(dataList)) dataList[if (position < 1) 0 else position].estateId else 0
            }

            override fun getGroupFirstLine(position: Int): String {
                return if (EmptyUtils.isEmpty(dataList)) "" else dataList[if (position < 1) 0 else position].estateName
            }

            override fun getGroupFirstLineCount(position: Int): String {
                return ""
            }
        }))
    }

    /**
     * Subclasses return the parameters actually sent, built from the base request map passed in.
     */
    protected abstract fun getContentTypeMap(map: Map<String, Any>): Map<String, Any>

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTypeFilter(event: ActivityEvent) {
        when (event.message) {
            // The event object must be an Int; anything else throws ClassCastException here.
            EventBusEnum.EVENTBUS_FILTER_METER -> showFilterMeter(event.getObject() as Int)
            // Only the visible instance submits, so other subscribed instances do not each post
            // their rows.
            EventBusEnum.EVENTBUS_BTN_SAVE_METER_RECORDER -> if (userVisibleHint) {
                submit()
            }
            else -> {
            }
        }
    }

    private fun showFilterMeter(currentStatus: Int) {
        // The filter stays in requestMap, so later loads keep it, including the reload after
        // saving.
        requestMap["existCurrentMonth"] = currentStatus
        getFirstContent()
    }

    private fun submit() {
        val meterRecorders = ArrayList<MeterRecorderInfoResponse>()
        val changedMeters = ArrayList<MeterRecorderInfoResponse>()
        for (meter in dataList) {
            // Rows are assumed non-null; a null entry throws here.
            if (meter!!.isCuChanged) {
                changedMeters.add(meter)
            }
        }
        changedMeters.forEach {
            // For example, scale 120 with inputScale 135 becomes a clone with scale 135,
            // scaleForLastRecord 120 and today's date as yyyy-MM-dd.
            val meterRecorder = it.clone()
            meterRecorder.scale = meterRecorder.inputScale
            meterRecorder.currDate = DateConvertUtils.dateToString(Date(), "yyyy-MM-dd")
            meterRecorder.scaleForLastRecord = it.scale
            meterRecorders.add(meterRecorder)
        }
        // No request is sent when nothing changed; otherwise all changed rows go in one call under
        // the key req.
        if (meterRecorders.isNotEmpty()) {
            val map = HashMap<String, Any>()
            map["req"] = meterRecorders
            Net.rxRetrofit
                    .create(MeterRecorderService::class.java)
                    .meterRecorder(map)
                    .excute(this, CommonSubscribe.newInstance(Consumer<MeterRecorderResponse> { makeMeterRecorderSucceed() }))
        }
    }

    private fun makeMeterRecorderSucceed() {
        // Resets to page 1 so the refetch starts from the first page with the saved readings.
        requestMap["pageNum"] = 1
        present.getContent(getContentObservable(requestMap), requestMap, false)
    }
}
