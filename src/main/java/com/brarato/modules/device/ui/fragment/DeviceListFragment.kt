/*
 * Lists the devices of one type as a refreshable, paged list under group headers. initBundle takes
 * the type from the arguments. getContentObservable picks the matching endpoint: lock, electric,
 * water or hot water. getBaseDataResponse stamps each child with its group's name, id, count and
 * the type, and getObservableResponseList flattens the groups into dataList. MeterDecoration draws
 * the headers from those stamped fields. Row clicks go to DeviceListPresenter. Filter events from
 * the event bus set or remove keys in requestMap and reload from the first page. The presenter's
 * notify callbacks reload the same way.
 */
package com.brarato.modules.device.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.service.entity.DeviceListResponse
import com.brarato.modules.device.service.presenter.DeviceListPresenter
import com.brarato.modules.meter.service.presenter.view.DeviceListView
import com.brarato.modules.meter.ui.adapter.DeviceTypeListAdapter
import com.brarato.service.entity.FragmentHouseEvent
import com.brarato.net.Net
import com.brarato.ui.adapter.decoration.DecorationCallback
import com.brarato.modules.meter.ui.adapter.MeterDecoration
import com.brarato.ui.base.BaseRefreshLoadMoreByEstateFragment
import com.brarato.utils.EmptyUtils
import io.reactivex.Observable

/**
 * device list fragment
 */
open class DeviceListFragment : BaseRefreshLoadMoreByEstateFragment<DeviceListResponse, DeviceListResponse.DataBean.ChildListBean>(), DeviceListView {
    /**
     * Created in onCreateView and detached in onDestroyView. Item clicks before onCreateView would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mDeviceListPresenter: DeviceListPresenter
    /**
     * Protected so subclasses can read the type. It is null when the argument is absent or of
     * another type.
     */
    protected var mDeviceTypeEnum: DeviceTypeEnum? = null

    /**
     * The type is read and the presenter attached before super.onCreateView runs, so both are
     * ready for whatever the base view setup triggers.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initBundle()
        mDeviceListPresenter = DeviceListPresenter(context!!, this, this)
        mDeviceListPresenter.attach(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initBundle() {
        val bundle = arguments
        if (bundle != null) {
            // The type is checked before the cast, so a wrong-typed argument gives null rather
            // than a crash.
            mDeviceTypeEnum = if (bundle.getSerializable("deviceTypeEnum") is DeviceTypeEnum) {
                bundle.getSerializable("deviceTypeEnum") as DeviceTypeEnum
            } else {
                null
            }
        }
    }

    /**
     * The map is passed unchanged to the endpoint for the current type. A null or unlisted type
     * returns null, so no request is built.
     */
    override fun getContentObservable(map: MutableMap<String, Any>): Observable<DeviceListResponse>? {
        if (mDeviceTypeEnum != null) {
            when (mDeviceTypeEnum) {
                DeviceTypeEnum.DEVICE_TYPE_LOCK -> return Net.rxRetrofit.create(DeviceService::class.java)
                        .getLocks(map)
                        .map { getBaseDataResponse(it) }
                DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> return Net.rxRetrofit.create(DeviceService::class.java)
                        .getEleMeters(map)
                        .map { getBaseDataResponse(it) }
                DeviceTypeEnum.DEVICE_TYPE_WATER -> return Net.rxRetrofit.create(DeviceService::class.java)
                        .getWaterMeters(map)
                        .map { getBaseDataResponse(it) }
                DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> return Net.rxRetrofit.create(DeviceService::class.java)
                        .getWaterHotMeters(map)
                        .map { getBaseDataResponse(it) }
                else -> return null
            }
        }
        return null
    }

    /**
     * Each child is tagged with its parent group's name, id and count and with the current type.
     * The decoration and the presenter rely on these fields. An empty or null data list is
     * returned untouched.
     */
    private fun getBaseDataResponse(response: DeviceListResponse): DeviceListResponse {
        if (EmptyUtils.isNotEmpty(response.data)) {
            for (datum in response.data!!) {
                for (child in datum.childList) {
                    child.typeName = datum.name
                    child.typeId = datum.id
                    child.typeCounts = datum.count
                    child.deviceTypeEnum = mDeviceTypeEnum
                }
            }
        }
        return response
    }

    /**
     * Flattens the groups in order. For example, group 3 with children a1, a2 and group 5 with
     * child b1 give [a1, a2, b1], whose typeIds are 3, 3 and 5.
     */
    override fun getObservableResponseList(baseDataResponseEntity: DeviceListResponse): MutableList<DeviceListResponse.DataBean.ChildListBean>? {
        val listBeanList = arrayListOf<DeviceListResponse.DataBean.ChildListBean>()
        for (bean in baseDataResponseEntity.data) {
            listBeanList.addAll(bean.childList)
        }
        return listBeanList
    }

    override fun getContentAdapter(): BaseQuickAdapter<*, *> {
        // The adapter starts on the shared dataList. Only the content area and the two right-menu
        // buttons react, and both menu buttons lead to the same presenter call.
        val adapter = DeviceTypeListAdapter().apply { setNewData(dataList) }
        adapter!!.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.content -> itemContentClick(position)
                R.id.right_menu_first, R.id.right_menu_second -> itemRightMenuClick(position)
                else -> {
                }
            }
        }
        return adapter
    }


    private fun itemContentClick(position: Int) {
        mDeviceListPresenter.onItemContentClick(dataList, mDeviceTypeEnum, position)
    }

    private fun itemRightMenuClick(position: Int) {
        mDeviceListPresenter.onItemRightMenuClick(dataList, mDeviceTypeEnum, position)
    }

    /**
     * Intentionally empty: whole-row clicks are ignored, and all handling goes through the child
     * clicks above.
     */
    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The decoration groups rows by the stamped typeId. Any position below 1 reads row 0, and
        // an empty list gives id 0 and empty strings.
        recyclerView!!.addItemDecoration(
                MeterDecoration(requireContext(), object : DecorationCallback {
                    override fun getGroupId(position: Int): Int {
                        return if (EmptyUtils.isEmpty(dataList)) 0 else dataList[if (position < 1) 0 else position].getTypeId()
                    }

                    override fun getGroupFirstLine(position: Int): String {
                        return if (EmptyUtils.isEmpty(dataList)) "" else dataList[if (position < 1) 0 else position].typeName
                    }

                    override fun getGroupFirstLineCount(position: Int): String {
                        // The header count is the group's typeCounts with the literal "套"
                        // appended. For example, a count of 2 shows "2套".
                        return if (EmptyUtils.isEmpty(dataList)) "" else dataList[if (position < 1) 0 else position].typeCounts.toString() + "套"
                    }
                }))
    }

    /**
     * Runs the base handling first. A null message or an unlisted message changes nothing.
     */
    override fun onEventMainThread(entity: FragmentHouseEvent) {
        super.onEventMainThread(entity)
        if (entity.message != null) {
            when (entity.message) {
                EventBusEnum.EVENTBUS_POPUPWINDOW_CONNECT_ALL -> showConnectAll()
                EventBusEnum.EVENTBUS_POPUPWINDOW_CONNECT_ON -> showConnectOn()
                EventBusEnum.EVENTBUS_POPUPWINDOW_CONNECT_OFF -> showConnectOff()
                EventBusEnum.EVENTBUS_POPUPWINDOW_ELE_ALL -> showEleAll()
                EventBusEnum.EVENTBUS_POPUPWINDOW_ELE_ON -> showEleOn()
                EventBusEnum.EVENTBUS_POPUPWINDOW_ELE_OFF -> showEleOff()
                EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_ALL -> showWaterAll()
                EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_ON -> showWaterOn()
                EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_OFF -> showWaterOff()
                EventBusEnum.EVENTBUS_POPUPWINDOW_LOWPOWER_ALL -> showLowPowerALL()
                EventBusEnum.EVENTBUS_POPUPWINDOW_LOWPOWER_ON -> showLowPowerOn()
                EventBusEnum.EVENTBUS_POPUPWINDOW_LOWPOWER_OFF -> showLowPowerOff()
                EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_HOT_ALL -> showWaterHotAll()
                EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_HOT_ON -> showWaterHotOn()
                EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_HOT_OFF -> showWaterHotOff()
                else -> {
                }
            }
        }
    }

    /**
     * "ALL" removes the lowPower key so the request carries no low-power filter. Then
     * getFirstContent reloads.
     */
    private fun showLowPowerALL() {
        requestMap.remove("lowPower")
        getFirstContent()
    }

    private fun showLowPowerOn() {
        // Here "On" sends 2 and "Off" sends 1, the reverse of the onoffline and tripState
        // mappings.
        requestMap.put("lowPower", 2)
        getFirstContent()
    }

    private fun showLowPowerOff() {
        requestMap.put("lowPower", 1)
        getFirstContent()
    }

    /**
     * Connection filter: ALL removes onoffline, On sends 1 and Off sends 2.
     */
    private fun showConnectAll() {
        requestMap.remove("onoffline")
        getFirstContent()
    }

    private fun showConnectOn() {
        requestMap.put("onoffline", 1)
        getFirstContent()
    }

    private fun showConnectOff() {
        requestMap.put("onoffline", 2)
        getFirstContent()
    }

    /**
     * Electric, water and hot-water filters all write the same tripState key. A value chosen under
     * one type stays in requestMap until an ALL event removes it.
     */
    private fun showEleAll() {
        requestMap.remove("tripState")
        getFirstContent()
    }

    private fun showEleOn() {
        requestMap.put("tripState", 1)
        getFirstContent()
    }

    private fun showEleOff() {
        requestMap.put("tripState", 2)
        getFirstContent()
    }

    private fun showWaterAll() {
        requestMap.remove("tripState")
        getFirstContent()
    }

    private fun showWaterOn() {
        requestMap.put("tripState", 1)
        getFirstContent()
    }

    private fun showWaterOff() {
        requestMap.put("tripState", 2)
        getFirstContent()
    }

    private fun showWaterHotAll() {
        requestMap.remove("tripState")
        getFirstContent()
    }

    private fun showWaterHotOn() {
        requestMap.put("tripState", 1)
        getFirstContent()
    }

    private fun showWaterHotOff() {
        requestMap.put("tripState", 2)
        getFirstContent()
    }

    /**
     * The presenter is detached after the base teardown, so it stops calling back into this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mDeviceListPresenter.detach()
    }

    /**
     * After a successful lock, water or electric item action, the list reloads from the first page
     * so the changed state is shown.
     */
    override fun notifyLockItemSuccess() {
        getFirstContent()
    }

    override fun notifyWaterItemSuccess() {
        getFirstContent()
    }

    override fun notifyEleItemSuccess() {
        getFirstContent()
    }

}
