/*
 * Builds the filter popup for one device type. initPop assembles a list of DeviceFilterBean rows,
 * each with a title and an on/off option pair, and hands it to DeviceFilterTypeAdapter inside the
 * popup's RecyclerView. A connection-status row always comes first, and the device type decides
 * whether one more row follows.
 */
package com.brarato.modules.device.ui.popupwindow

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.PopupWindow

import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.modules.device.ui.adapter.DeviceFilterTypeAdapter
import com.brarato.service.entity.DeviceFilterBean
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration
import com.brarato.ui.popupwindow.BasePop

/**
 * @描述 适用于多种设备的筛选类型处理
 */
class PopDeviceType : BasePop {
    /**
     * Fixed at construction; it decides which extra filter row initPop adds and is stamped on
     * every row.
     */
    val type: DeviceTypeEnum

    constructor(activity: Activity, type: DeviceTypeEnum) : super(activity) {
        this.type = type
    }

    override fun initPop(popupView: View, popupWindow: PopupWindow) {
        val filterBeans = ArrayList<DeviceFilterBean>()
        val connection = DeviceFilterBean()
        connection.title = "连接状态"
        connection.rbOn = "在线"
        connection.rbOff = "离线"
        connection.deviceTypeEnum = type
        filterBeans.add(connection)

        // This is a statement with no else branch: lock, electric and cold or hot water types each
        // add exactly one row, and any other type keeps only the connection row, so the list
        // always holds one or two entries.
        when (type) {//电量筛选状态
            DeviceTypeEnum.DEVICE_TYPE_LOCK -> {
                val powers = DeviceFilterBean()
                powers.title = "电量状态"
                powers.rbOn = "正常"
                powers.rbOff = "低电"
                powers.deviceTypeEnum = type
                filterBeans.add(powers)
            }

            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> {//断电状态
                val cuts = DeviceFilterBean()
                cuts.title = "供电状态"
                cuts.rbOn = "正常"
                cuts.rbOff = "断电"
                cuts.deviceTypeEnum = type
                filterBeans.add(cuts)
            }
            DeviceTypeEnum.DEVICE_TYPE_WATER, DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> {//断冷/热水状态
                val cutw = DeviceFilterBean()
                cutw.title = "供水状态"
                cutw.rbOn = "正常"
                cutw.rbOff = "断水"
                cutw.deviceTypeEnum = type
                filterBeans.add(cutw)
            }
        }

        // The popup layout must contain rv_content; rows are shown vertically with a divider
        // between them.
        val rv_content = popupView.findViewById<RecyclerView>(R.id.rv_content)
        rv_content.layoutManager = LinearLayoutManager(activity)
        rv_content.addItemDecoration(SimpleDividerDecoration(activity, false))
        rv_content.adapter = DeviceFilterTypeAdapter(R.layout.item_device_filter_layout, filterBeans)
    }
}
