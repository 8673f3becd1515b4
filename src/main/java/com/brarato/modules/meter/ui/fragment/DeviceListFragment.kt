/*
 * Shows a grouped, filterable list of devices of one type (lock, electric, water or hot water),
 * chosen by the "type" argument. The request picked by type is mapped through getBaseDataResponse,
 * which copies each group's name, id and count onto its children. getObservableResponseList
 * flattens the groups into one row list, and MeterDecoration reads the copied fields back per
 * position to draw group headers. Filter events from Bus edit requestMap and reload from the first
 * page, between onStart and onStop. Row button clicks go to the presenter, and its success
 * callbacks reload the list the same way.
 */
package com.brarato.modules.meter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.base.utils.registerInBus
import com.brarato.base.utils.EmptyUtils
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.modules.meter.service.ConnectEvent
import com.brarato.modules.meter.service.DeviceState
import com.brarato.modules.meter.service.ElecEvent
import com.brarato.modules.meter.service.LowPowerEvent
import com.brarato.modules.meter.service.SearchEvent
import com.brarato.modules.meter.service.WaterEvent
import com.brarato.modules.meter.service.WaterHotEvent
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.service.entity.DeviceListResponse
import com.brarato.modules.meter.service.presenter.DeviceListPresenter
import com.brarato.modules.meter.service.presenter.view.DeviceListView
import com.brarato.modules.meter.ui.adapter.DeviceTypeListAdapter
import com.brarato.modules.meter.ui.adapter.MeterDecoration
import com.brarato.net.Net
import com.brarato.ui.adapter.decoration.DecorationCallback
import io.reactivex.Observable

/**
 *
 * 设备列表
 */
class DeviceListFragment :
    BaseListByEstateFragment<DeviceListResponse, DeviceListResponse.DataBean.ChildListBean>(),
    DeviceListView {

    /**
     * Created in onCreateView and detached in onDestroyView; the click handlers and notify
     * callbacks depend on it being set in between.
     */
    private lateinit var mDeviceListPresent: DeviceListPresenter
    /**
     * Read once on first use; it is null when the argument is missing or not a DeviceTypeEnum, and
     * then getContentObservable returns null.
     */
    private val mDeviceTypeEnum: DeviceTypeEnum? by lazy {
        arguments?.getSerializable("type") as? DeviceTypeEnum
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //初始化
        mDeviceListPresent = DeviceListPresenter(requireContext(), this, this)
        mDeviceListPresent.attach(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Each branch maps the response through getBaseDataResponse, so every child already carries
     * its group data before the list is flattened.
     */
    override fun getContentObservable(map: Map<String, Any>): Observable<DeviceListResponse>? {
        return when (mDeviceTypeEnum) {
            DeviceTypeEnum.DEVICE_TYPE_LOCK ->
                Net.rxRetrofit.create(DeviceService::class.java).getLocks(map)
                    .map { getBaseDataResponse(it) }

            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC ->
                Net.rxRetrofit.create(DeviceService::class.java).getEleMeters(map)
                    .map { getBaseDataResponse(it) }

            DeviceTypeEnum.DEVICE_TYPE_WATER ->
                Net.rxRetrofit.create(DeviceService::class.java).getWaterMeters(map)
                    .map { getBaseDataResponse(it) }

            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER ->
                Net.rxRetrofit.create(DeviceService::class.java).getWaterHotMeters(map)
                    .map { getBaseDataResponse(it) }

            else -> null
        }
    }

    /**
     * Mutates the response in place and returns the same object. For example, a group with id 5,
     * fullName "Block A" and count 3 gives each of its children typeId 5, typeName "Block A" and
     * typeCounts 3. An empty data list is returned unchanged.
     */
    private fun getBaseDataResponse(response: DeviceListResponse): DeviceListResponse {
        if (EmptyUtils.isNotEmpty(response.data)) {
            //插入一个类型，用作分组练习
            for (bean in response.data) {
                for (child in bean.childList) {
                    child.typeName = bean.fullName
                    child.typeId = bean.id
                    child.typeCounts = bean.count
                    child.deviceTypeEnum = mDeviceTypeEnum
                }
            }
        }
        return response
    }

    /**
     * Adds groups in response order and each group's children in order, so rows of one group stay
     * next to each other and neighbouring positions share a typeId.
     */
    override fun getObservableResponseList(t: DeviceListResponse): MutableList<DeviceListResponse.DataBean.ChildListBean> {
        val list = mutableListOf<DeviceListResponse.DataBean.ChildListBean>()
        t.data.forEach {
            list.addAll(it.childList)
        }
        return list
    }

    override fun getContentAdapter(): BaseQuickAdapter<DeviceListResponse.DataBean.ChildListBean, BaseViewHolder> {
        return DeviceTypeListAdapter().apply {
            // i indexes the adapter's data, and the null-safe apply skips the click when no row
            // exists at that index.
            setOnItemChildClickListener { adapter, view, i ->
                data[i]?.apply {
                    when (view.id) {
                        R.id.content -> {//内容的点击
                            itemContentClick(this)
                        }
                        // The Boolean tells the presenter which right-side button was pressed:
                        // true for the first, false for the second.
                        R.id.right_menu_first -> {//右侧第一个按钮点击
                            itemRightMenuClick(this, true)
                        }
                        R.id.right_menu_second -> {//右侧第二个按钮点击
                            itemRightMenuClick(this, false)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private fun itemContentClick(bean: DeviceListResponse.DataBean.ChildListBean) {
        mDeviceListPresent.onItemContentClick(bean, mDeviceTypeEnum)
    }

    private fun itemRightMenuClick(
        bean: DeviceListResponse.DataBean.ChildListBean,
        isRightMenuFirst: Boolean
    ) {
        mDeviceListPresent.onItemRightMenuClick(bean, mDeviceTypeEnum, isRightMenuFirst)
    }

    override fun addDefaultDecoration(): Boolean {
        return true
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The non-null assertion assumes the fragment's view exists when the base class calls
        // initRecyclerView.
        view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(MeterDecoration(requireContext(), object : DecorationCallback {
                // Returns 0 for any position while the adapter has no data; otherwise it returns
                // the typeId that getBaseDataResponse copied onto the row.
                override fun getGroupId(position: Int): Int {
                    return if (!baseQuickAdapter.data.isNullOrEmpty()) {
                        baseQuickAdapter.data[position].typeId
                    } else {
                        0
                    }
                }

                // Falls back to an empty string when the list is empty or the row has no typeName.
                override fun getGroupFirstLine(position: Int): String {
                    return if (!baseQuickAdapter.data.isNullOrEmpty()) {
                        baseQuickAdapter.data[position].typeName
                            ?: ""
                    } else {
                        ""
                    }
                }

                // The header count gets the 个 suffix; for example, typeCounts 3 gives "3个".
                override fun getGroupFirstLineCount(position: Int): String {
                    return if (!baseQuickAdapter.data.isNullOrEmpty()) {
                        "${baseQuickAdapter.data[position].typeCounts}个"
                    } else {
                        ""
                    }
                }
            }))
    }

    /**
     * Left empty; rows react only through the child-view clicks set up in getContentAdapter.
     */
    override fun onItemClickListener(
        adapter: BaseQuickAdapter<DeviceListResponse.DataBean.ChildListBean, BaseViewHolder>,
        view: View,
        position: Int
    ) {//点击的item
    }

    /*
        注册总线
     */
    override fun onStart() {
        super.onStart()
        registerInBus()
    }

    /**
     * Every subscription is tied to this fragment with registerInBus, so Bus.unregister(this) in
     * onStop removes all of them. Without that, each onStart would add another set. The empty
     * error handlers drop errors without any action.
     */
    private fun registerInBus() {
        Bus.bus.ofType(SearchEvent::class.java)
            .subscribe({
                requestMap["searchKey"] = it.string
                // Calling getFirstContent is the refresh trigger here, the same as in the notify
                // callbacks.
                getFirstContent()
            }) { }
            .registerInBus(this)

        Bus.bus.ofType(ConnectEvent::class.java)
            .subscribe({
                // ALL removes the key so the request is no longer filtered by it; ON sends 1 and
                // OFF sends 2.
                when (it.state) {
                    //全部
                    DeviceState.ALL -> requestMap.remove("onoffline")
                    //在线
                    DeviceState.ON -> requestMap["onoffline"] = 1
                    //离线
                    DeviceState.OFF -> requestMap["onoffline"] = 2
                    else -> {
                    }
                }
                getFirstContent()
            }) { }
            .registerInBus(this)

        Bus.bus.ofType(ElecEvent::class.java)
            .subscribe({
                // The electric, water and hot-water events all write the same tripState key with
                // the same mapping, so the last such event received sets the filter.
                when (it.state) {
                    //全部
                    DeviceState.ALL -> requestMap.remove("tripState")
                    //在线
                    DeviceState.ON -> requestMap["tripState"] = 1
                    //断电
                    DeviceState.OFF -> requestMap["tripState"] = 2
                    else -> {
                    }
                }
                getFirstContent()
            }) { }
            .registerInBus(this)

        Bus.bus.ofType(WaterEvent::class.java)
            .subscribe({
                when (it.state) {
                    //全部
                    DeviceState.ALL -> requestMap.remove("tripState")
                    //在线
                    DeviceState.ON -> requestMap["tripState"] = 1
                    //断电
                    DeviceState.OFF -> requestMap["tripState"] = 2
                    else -> {
                    }
                }
                getFirstContent()
            }) { }
            .registerInBus(this)

        Bus.bus.ofType(WaterHotEvent::class.java)
            .subscribe({
                when (it.state) {
                    //全部
                    DeviceState.ALL -> requestMap.remove("tripState")
                    //在线
                    DeviceState.ON -> requestMap["tripState"] = 1
                    //断电
                    DeviceState.OFF -> requestMap["tripState"] = 2
                    else -> {
                    }
                }
                getFirstContent()
            }) { }
            .registerInBus(this)

        Bus.bus.ofType(LowPowerEvent::class.java)
            .subscribe({
                // The values here run the other way from the other filters: ON (normal) sends 2
                // and OFF (low battery) sends 1.
                when (it.state) {
                    //全部
                    DeviceState.ALL -> requestMap.remove("lowPower")
                    //正常
                    DeviceState.ON -> requestMap["lowPower"] = 2
                    //低电量
                    DeviceState.OFF -> requestMap["lowPower"] = 1
                    else -> {
                    }
                }
                getFirstContent()
            }) { }
            .registerInBus(this)

    }

    override fun onStop() {
        super.onStop()
        // Ends all bus subscriptions made in onStart, so a stopped fragment does not reload on
        // filter events.
        Bus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attach in onCreateView. Clicks or callbacks after this point reach a detached
        // presenter.
        mDeviceListPresent.detach()
    }

    /*
        管理外设的接口回调
     */
    override fun notifyLockItemSuccess() {
        //刷新
        getFirstContent()
    }

    /**
     * Called by the presenter after a water-meter action succeeds, so the list reloads from the
     * first page with the current filters.
     */
    override fun notifyWaterItemSuccess() {
        //刷新
        getFirstContent()
    }


    /**
     * Like the lock and water callbacks, this reloads the whole list from the first page rather
     * than updating one row.
     */
    override fun notifyEleItemSuccess() {
        //刷新
        getFirstContent()
    }
}
