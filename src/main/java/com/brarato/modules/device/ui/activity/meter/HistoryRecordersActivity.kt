/*
 * Lists the past readings for one meter in a pull-to-refresh list, using the "meterInfo" record
 * passed in the launching intent. The list is fetched in onStart and again on each pull, so it
 * reloads whenever the screen becomes visible. That includes returning from ChangeMeterActivity,
 * which the title bar's right button opens with the same record. Each successful response replaces
 * the held list and notifies the adapter, while a failed request only ends the refresh animation.
 */
package com.brarato.modules.device.ui.activity.meter

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.ViewGroup
import android.view.View
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.form.adapter.ElementDecoration
import com.brarato.modules.device.service.api.MeterRecorderService
import com.brarato.modules.device.ui.adapter.meter.MeterRecorderAdapter
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.MeterRecorderInfoResponse
import com.brarato.net.Net
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.TitleBar
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_title_spring_recyclerview_layout.*

class HistoryRecordersActivity : BaseActivity(), SpringView.OnFreshListener {

    // This is the backing list handed to the adapter; getHistoryRecordersSucceed clears and
    // refills it before notifying.
    private val data = mutableListOf<MeterRecorderInfoResponse>()
    private lateinit var emptyView: View
    private lateinit var meterRecorderAdapter: MeterRecorderAdapter
    private lateinit var meterRecorderInfoResponse : MeterRecorderInfoResponse

    override fun viewDidCreated() {

        meterRecorderInfoResponse  = intent.getSerializableExtra("meterInfo") as MeterRecorderInfoResponse

        initTitleBar()
        initEmptyView()
        initRecyclerView()

    }

    override fun onStart() {
        super.onStart()
        getHistoryRecorders()
    }

    override fun buildView(): Int {
        return R.layout.activity_title_spring_recyclerview_layout
    }

    fun initTitleBar(){
       var titlebar = findViewById<TitleBar>(R.id.title_bar).setLeftImageResource(R.drawable.back_icon)
               .setLeftClickListener {
                   onBackPressed()
               }
        // The title is a fixed prefix joined to the meter's full address. The right button
        // forwards the same meter record to ChangeMeterActivity.
        titlebar.defaultGrayStyle(this,"","抄表记录." + meterRecorderInfoResponse.addressFull,"换表",{
            val intent = Intent(context,ChangeMeterActivity::class.java)
            intent.putExtra("meterInfo",meterRecorderInfoResponse)
            startActivity(intent)
        })
    }

    private fun getHistoryRecorders(){
        var params = mutableMapOf<String, Any>()
        params["houseId"] = meterRecorderInfoResponse.houseId
        params["roomId"] = meterRecorderInfoResponse.roomId
        params["bizType"] = meterRecorderInfoResponse.bizType
        params["commonType"] = meterRecorderInfoResponse.commonType
        params["costTypeId"] = meterRecorderInfoResponse.costTypeId
        // This flag is set to 1 on every call. The other keys are the ones ChangeMeterActivity
        // also sends, minus costHouseId.
        params["historyListFlag"] = 1
        Net.rxRetrofit.create(MeterRecorderService::class.java).meterRecorderInfo(params)
                .doOnError { runOnUiThread { springView.onFinishFreshAndLoad() } }
                .excute(this, CommonSubscribe.newInstanceWithOutProgress(Consumer {
                    getHistoryRecordersSucceed(it)
                }))
    }

    private fun getHistoryRecordersSucceed(historyRecorders: CommonResponse<MeterRecorderInfoResponse>){
                    springView.onFinishFreshAndLoad()
                    val records = historyRecorders.data
                    this.data.clear()
                    // An empty response leaves the list cleared and installs the empty view.
                    // Otherwise the new records replace the old ones; for example, 3 old and 5 new
                    // rows leave exactly 5.
                    if (records.isEmpty()){
                        meterRecorderAdapter.emptyView = emptyView
                    }else{
                        this.data.addAll(records)
                    }

        meterRecorderAdapter?.notifyDataSetChanged()
    }

    private fun initEmptyView() {
        val parent = recyclerView.parent as ViewGroup
        // The list's parent is passed only for layout params; with attachToRoot false the view is
        // inflated but not added to that parent.
        emptyView = layoutInflater.inflate(R.layout.empty_view, parent, false)
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(ElementDecoration())
        this.meterRecorderAdapter = MeterRecorderAdapter(R.layout.item_meter_recorders_layout, this.data)
        recyclerView.adapter = meterRecorderAdapter
        springView.header = DefaultHeader(context)
        springView.setListener(this)
    }

    // Each pull repeats the full fetch; no paging state is kept.
    override fun onRefresh() {
        getHistoryRecorders()
    }

    override fun onLoadmore() {

    }
}
