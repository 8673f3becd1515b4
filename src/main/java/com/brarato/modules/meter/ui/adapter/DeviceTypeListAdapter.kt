/*
 * Fills a device-list row whose texts, colors and actions depend on the item's device type enum.
 * Electric, water and hot-water meters show a reading with its unit, a supply state and two
 * actions, cut off and restore. Locks show a battery state and a single remote-unlock action. The
 * content view and both action views are registered for child clicks.
 */
package com.brarato.modules.meter.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.enumpackage.DeviceTypeEnum.DEVICE_TYPE_ELECTRIC
import com.brarato.enumpackage.DeviceTypeEnum.DEVICE_TYPE_HOT_WATER
import com.brarato.enumpackage.DeviceTypeEnum.DEVICE_TYPE_LOCK
import com.brarato.enumpackage.DeviceTypeEnum.DEVICE_TYPE_WATER
import com.brarato.ext.findColor
import com.brarato.modules.meter.service.entity.DeviceListResponse

import java.text.DecimalFormat

class DeviceTypeListAdapter : BaseQuickAdapter<DeviceListResponse.DataBean.ChildListBean, BaseViewHolder>(R.layout.item_device_layout) {

    override fun convert(helper: BaseViewHolder, item: DeviceListResponse.DataBean.ChildListBean) {
        item.deviceTypeEnum.let {
            //count单位
            val strMeterScale = when (it) {
                DEVICE_TYPE_ELECTRIC -> "度"
                DEVICE_TYPE_WATER, DEVICE_TYPE_HOT_WATER ->"吨"
                else -> ""
            }
            //停电 复电
            val strTripState = when (it) {
                DEVICE_TYPE_ELECTRIC -> if (item.tripState == 1) "正常供电" else "断电"
                DEVICE_TYPE_WATER, DEVICE_TYPE_HOT_WATER ->  if (item.tripState == 1) "正常供水" else "断水"
                DEVICE_TYPE_LOCK ->   if (item.lowPowerFlag == 1) "电量充足" else "低电警告"
                else -> ""
            }
            //status颜色
            val tripStateColor = when (it) {
                DEVICE_TYPE_ELECTRIC,DEVICE_TYPE_WATER,DEVICE_TYPE_HOT_WATER ->
                    if(item.tripState==1)findColor(R.color.fontLight) else findColor(R.color.alert)
                DEVICE_TYPE_LOCK ->
                    when (item.lowPowerFlag){
                        1->findColor(R.color.fontLight)
                        else ->findColor(R.color.alert)
                    }
                else -> findColor(R.color.fontLight)
            }
            helper.setText(R.id.tv_item_estateName, item.address2)
                    .setText(R.id.tv_item_roomAddress, when (item.commonType) {
                        1 -> "大门"
                        2->"内房门"
                        else -> ""
                    })
                    .setText(R.id.right_menu_first, when (it) {
                        DEVICE_TYPE_ELECTRIC -> "停电"
                        DEVICE_TYPE_WATER, DEVICE_TYPE_HOT_WATER -> "停水"
                        DEVICE_TYPE_LOCK ->"远程开锁"
                        else -> ""
                    })
                    .setText(R.id.right_menu_second, when (it) {
                        DEVICE_TYPE_ELECTRIC -> "恢复供电"
                        DEVICE_TYPE_WATER, DEVICE_TYPE_HOT_WATER -> "恢复供水"
                        else -> ""
                    })
                    .setGone(R.id.right_menu_second,((it==DEVICE_TYPE_ELECTRIC)or(it==DEVICE_TYPE_WATER)or(it==DEVICE_TYPE_HOT_WATER)))
                    .setText(R.id.tv_item_count, DecimalFormat("0.##").format(item.meterScale) + strMeterScale)
                    .setGone(R.id.tv_item_roomAddress, (item.bizType == 2) or (item.commonType == 1) or (item.commonType == 2))
                    .setGone(R.id.tv_item_count,it!=DEVICE_TYPE_LOCK && item.meterScale!=0.0)
                    .setText(R.id.tv_item_status_onoffLine, if (item.onoffline == 1) "在线" else "离线")
                    .setText(R.id.tv_item_status_tripState,strTripState)
                    .setTextColor(R.id.tv_item_status_onoffLine,if (item.onoffline == 1) findColor(R.color.fontLight) else findColor(R.color.alert))
                    .setTextColor(R.id.tv_item_status_tripState,tripStateColor)
                    .addOnClickListener(com.printer.R.id.content)
                    .addOnClickListener(R.id.right_menu_first)
                    .addOnClickListener(R.id.right_menu_second)
            helper.itemView.findViewById<TextView>(R.id.right_menu_first)
                    .setBackgroundColor(ThemeCache.getPrimary())
        }
    }
}
