/*
 * Renders one summary card per device type, with online, offline and low-battery counts colored in
 * the theme's primary color. The type id picks an icon placed above the name. Unknown ids leave
 * the name's drawable untouched, and the low-battery row is shown only for locks.
 */
package com.brarato.modules.meter.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.enumpackage.DeviceTypeEnum.DEVICE_TYPE_ELECTRIC
import com.brarato.enumpackage.DeviceTypeEnum.DEVICE_TYPE_HOT_WATER
import com.brarato.enumpackage.DeviceTypeEnum.DEVICE_TYPE_LOCK
import com.brarato.enumpackage.DeviceTypeEnum.DEVICE_TYPE_WATER
import com.brarato.modules.meter.service.entity.DeviceTypeCountResponse

class DeviceTypeAdapter : BaseQuickAdapter<DeviceTypeCountResponse, BaseViewHolder>(R.layout.item_device_type) {

    override fun convert(helper: BaseViewHolder, item: DeviceTypeCountResponse) {
        // Each of the four known type ids maps to its own drawable. Any other id yields null, and
        // the icon step below is skipped.
        val icon = when (item.id) {
            DEVICE_TYPE_LOCK.typeId -> ContextCompat.getDrawable(mContext, R.drawable.icon_device_locks)
            DEVICE_TYPE_ELECTRIC.typeId -> ContextCompat.getDrawable(mContext, R.drawable.icon_device_elec)
            DEVICE_TYPE_WATER.typeId -> ContextCompat.getDrawable(mContext, R.drawable.icon_device_water)
            DEVICE_TYPE_HOT_WATER.typeId -> ContextCompat.getDrawable(mContext, R.drawable.icon_device_water_hot)
            else -> null
        }
        icon?.let {
            // setCompoundDrawables draws nothing until bounds are set, so the icon is first sized
            // to its minimum width and height and then placed in the top slot.
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            helper.getView<TextView>(R.id.tv_item_name)
                    .setCompoundDrawables(null, it, null, null)
        }

        // setVisible makes the low-battery row invisible rather than gone for non-lock types, so
        // it still takes up space. The counts become text through string templates.
        helper.setVisible(R.id.ll_low_power_count, (item.id == DEVICE_TYPE_LOCK.typeId))
                .setText(R.id.tv_online_count, "${item.onLineNum}")
                .setText(R.id.tv_offline_count, "${item.offLineNum}")
                .setText(R.id.tv_low_power_count, "${item.lowPowerNum}")
                .setText(R.id.tv_item_name, item.name)
                .setTextColor(R.id.tv_online_count, ThemeCache.getPrimary())
                .setTextColor(R.id.tv_offline_count, ThemeCache.getPrimary())
                .setTextColor(R.id.tv_low_power_count, ThemeCache.getPrimary())
    }
}
