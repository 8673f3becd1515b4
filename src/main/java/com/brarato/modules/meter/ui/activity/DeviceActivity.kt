/*
 * Shows one unpaged list of device types with their device counts, and opening a type shows that
 * type's device list. The base list activity drives loading: getFirstContent hands the observable
 * from getContentObservable to the presenter, and getObservableResponseList turns the response
 * into adapter rows. Search, load-more, default dividers, the drop-down filter and per-position
 * refresh are all turned off through the boolean hooks.
 */
package com.brarato.modules.meter.ui.activity

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.filter.DropDownMenu
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.service.entity.DeviceTypeCountResponse
import com.brarato.modules.meter.ui.adapter.DeviceTypeAdapter
import com.brarato.net.Net
import com.brarato.service.entity.response.BaseEntity
import com.brarato.ui.base.list.BaseListWithFilterActivity

import io.reactivex.Observable

class DeviceActivity : BaseListWithFilterActivity<BaseEntity<DeviceTypeCountResponse>, DeviceTypeCountResponse>() {
    override fun addSearchAction(): Boolean = false

    override fun isAllowLoadMore(): Boolean = false

    override fun addDefaultDecoration(): Boolean = false

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean = false

    override fun isNeedRefreshByPosition(): Boolean = false

    override fun getAdapterEmptyView(): View {
        return super.getAdapterEmptyView().also {
            it.findViewById<TextView>(com.printer.R.id.tv_empty).text = "暂无智能设备"
            // Tapping the empty view reloads the list
            it.setOnClickListener { getFirstContent() }
        }
    }

    override fun getFirstContent() {
        present.getContent(getContentObservable(requestMap), requestMap, false)
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<BaseEntity<DeviceTypeCountResponse>> {
        // Builds a Retrofit proxy for DeviceService on each call and returns its deviceType
        // observable, so the request map is not sent with it.
        return Net.rxRetrofit.create(DeviceService::class.java).deviceType
    }

    override fun getObservableResponseList(t: BaseEntity<DeviceTypeCountResponse>): List<DeviceTypeCountResponse>? {
        // A null data field gives a null list; otherwise types with a zero count are dropped, e.g.
        // lock 3 and water 0 leave only the lock row.
        return t.data?.filter { it.totalNum != 0 }
    }

    override fun getAdapter(): BaseQuickAdapter<DeviceTypeCountResponse, BaseViewHolder> {
        return DeviceTypeAdapter()
    }

    override fun setTitleName(): String {
        return getString(R.string.title_device)
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<DeviceTypeCountResponse, BaseViewHolder>, view: View, position: Int) {
        // A null row ends the tap here, but a position outside the data still throws.
        val item = adapter.data[position] ?: return
        // Only the four listed enum ids map to a type; any other id gives null, and the tap then
        // does nothing.
        val deviceType = when (item.id) {
            DeviceTypeEnum.DEVICE_TYPE_LOCK.typeId -> DeviceTypeEnum.DEVICE_TYPE_LOCK
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC.typeId -> DeviceTypeEnum.DEVICE_TYPE_ELECTRIC
            DeviceTypeEnum.DEVICE_TYPE_WATER.typeId -> DeviceTypeEnum.DEVICE_TYPE_WATER
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER.typeId -> DeviceTypeEnum.DEVICE_TYPE_HOT_WATER
            else -> null
        }
        deviceType?.let { DeviceListActivity.actionStart(this, it) }
    }
}
