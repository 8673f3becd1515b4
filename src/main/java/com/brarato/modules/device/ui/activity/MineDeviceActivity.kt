/*
 * Lists device types with their counts and opens a per-type screen when one is tapped. On creation
 * it prepares an empty-state view, the title bar and a pull-to-refresh list, then loads the types.
 * Pull-to-refresh and tapping the empty view both reload. Each successful load replaces the
 * contents of list, which the adapter shares. If no returned type has a nonzero totalNum, the list
 * is cleared and the empty view shown. A failed request only ends the refresh and sets the empty
 * view.
 */
package com.brarato.modules.device.ui.activity

import android.support.v4.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.app.ext.onClick
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.service.entity.DeviceTypeCountResponse as DataBean
import com.brarato.modules.device.ui.adapter.DeviceTypeAdapter
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.BaseEntity
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.EmptyFooter
import com.brarato.ui.widget.TitleBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

//智能设备
class MineDeviceActivity : BaseActivity() {

    private lateinit var deviceTypeAdapter: DeviceTypeAdapter
    private lateinit var notDataView: View
    /**
     * The adapter holds this same instance, so loads mutate it in place and then call
     * notifyDataSetChanged instead of replacing it.
     */
    private val list = ArrayList<DataBean>()

    override fun viewDidCreated() {
        // Order matters: notDataView and deviceTypeAdapter are lateinit and must be set before
        // getDeviceType's callbacks use them.
        initEmptyView()
        initTitleBar()
        initRecyclerView()
        getDeviceType()

    }

    private fun initEmptyView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_content)
        // Inflated with the list's parent only for layout params and not attached; it is handed to
        // the adapter later by setEmptyView.
        notDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)
        notDataView.findViewById<TextView>(R.id.tv_empty).text = "暂无智能设备"
        notDataView.onClick {
            getDeviceType()
        }
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar)
                .setTitle(context.resources.getString(R.string.title_device))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initRecyclerView() {
        deviceTypeAdapter = DeviceTypeAdapter(R.layout.item_device_type_layout, list)
        // The handler reads from list at tap time, so it always sees the latest loaded types.
        deviceTypeAdapter.setOnItemClickListener { _, _, position -> itemClick(list, position) }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_content)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = deviceTypeAdapter
        val springView = findViewById<SpringView>(R.id.springView_content)
        springView.setHeader(DefaultHeader(springView.context))
        springView.setFooter(EmptyFooter())
        springView.setListener(object : SpringView.OnFreshListener {
            // Empty on purpose: the footer does nothing, so only the header refresh reloads data.
            override fun onLoadmore() {}

            override fun onRefresh() {
                getDeviceType()
            }
        })

    }

    private fun getDeviceType() {
        Net.rxRetrofit
                .create(DeviceService::class.java)
                .getDeviceType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnError {
                    // On failure the contents of list are left unchanged; only the refresh ends
                    // and the empty view is set.
                    onFinishRefresh()
                    setEmptyView()
                }
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(Consumer(::doNextStepAfterGetDeviceTypeSucceed)))
    }

    private fun doNextStepAfterGetDeviceTypeSucceed(response: BaseEntity<DataBean>) {
        onFinishRefresh()
        list.clear()
        // A null data field adds nothing.
        list.addAll(response.data.orEmpty())
        deviceTypeAdapter.notifyDataSetChanged()

        // Because forEach is inline, this return leaves the whole method. With counts [0, 3] it
        // returns at the second item and keeps the list shown. With [0, 0], or an empty response,
        // it falls through to clearing the list and showing the empty view.
        list.forEach {
            if (it.totalNum != 0) return
        }
        list.clear()
        deviceTypeAdapter.notifyDataSetChanged()
        setEmptyView()
    }

    private fun setEmptyView() {
        deviceTypeAdapter.setEmptyView(notDataView)
    }

    private fun onFinishRefresh() {
        findViewById<SpringView>(R.id.springView_content).onFinishFreshAndLoad()
    }

    override fun buildView(): Int = R.layout.activity_device_layout

    private fun itemClick(data: List<DataBean>, position: Int) {
        // Maps the tapped item's id to the matching DeviceTypeEnum. An id matching none of the
        // four types starts the screen with null.
        MineDeviceTypeInfoActivity.actionStart(this, when (data[position].id) {
            DeviceTypeEnum.DEVICE_TYPE_LOCK.typeId -> DeviceTypeEnum.DEVICE_TYPE_LOCK
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC.typeId -> DeviceTypeEnum.DEVICE_TYPE_ELECTRIC
            DeviceTypeEnum.DEVICE_TYPE_WATER.typeId -> DeviceTypeEnum.DEVICE_TYPE_WATER
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER.typeId -> DeviceTypeEnum.DEVICE_TYPE_HOT_WATER
            else -> null
        })
    }

}
