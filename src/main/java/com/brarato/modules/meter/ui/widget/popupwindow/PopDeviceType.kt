/*
 * Fills a popup with device filter rows chosen by the given device type. Every type gets a
 * connection row first, with online and offline as its two options. Water, hot water, electric and
 * lock types then add a second two-option row, and any other type shows only the connection row.
 * The list goes to DeviceFilterTypeAdapter in the popup's RecyclerView.
 */
package com.brarato.modules.meter.ui.widget.popupwindow

import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.widget.popupwindow.BasePop
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.modules.meter.ui.adapter.DeviceFilterTypeAdapter
import com.brarato.service.entity.DeviceFilterBean
import com.brarato.ui.adapter.decoration.CustomDividerDecoration

class PopDeviceType(context: FragmentActivity, val type: DeviceTypeEnum) :
    BasePop(context, R.layout.layout_recycleview) {

    override fun initPop(popupView: View, popupWindow: PopupWindow) {
        val filterTypeList = mutableListOf<DeviceFilterBean>()
        val onlineFilter = DeviceFilterBean().apply {
            title = "连接状态"
            rbOn = "在线"
            rbOff = "离线"
            deviceTypeEnum = type
        }
        // Added before the type-specific row, so the connection filter is always at position 0 in
        // the adapter.
        filterTypeList.add(onlineFilter)
        // Hot water and water share one branch and one supply row. For example, DEVICE_TYPE_LOCK
        // yields two rows, and the second has low battery as its off option.
        when (type) {
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER,
            DeviceTypeEnum.DEVICE_TYPE_WATER -> {
                val waterFilter = DeviceFilterBean().apply {
                    title = "供水状态"
                    rbOn = "正常"
                    rbOff = "断水"
                    deviceTypeEnum = type
                }
                filterTypeList.add(waterFilter)
            }
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> {
                val electricFilter = DeviceFilterBean().apply {
                    title = "供电状态"
                    rbOn = "正常"
                    rbOff = "断电"
                    deviceTypeEnum = type
                }
                filterTypeList.add(electricFilter)
            }
            DeviceTypeEnum.DEVICE_TYPE_LOCK -> {
                val lockFilter = DeviceFilterBean().apply {
                    title = "电量状态"
                    rbOn = "正常"
                    rbOff = "低电"
                    deviceTypeEnum = type
                }
                filterTypeList.add(lockFilter)
            }
            else -> {
            }
        }
        // Looks up R.id.rv inside popupView, lays the rows out in a LinearLayoutManager list and
        // puts a 16f divider decoration between them.
        popupView.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(CustomDividerDecoration(16f))
            val adapter = DeviceFilterTypeAdapter(filterTypeList)
            this.adapter = adapter
        }
    }
}
