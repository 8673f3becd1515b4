/*
 * Shows one card per device type with an icon and its online, offline and low-power counts. The
 * icon is chosen by matching the type id against the device-type enum.
 */
package com.brarato.modules.device.ui.adapter

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.modules.meter.service.entity.DeviceTypeCountResponse as DataBean

class DeviceTypeAdapter(layoutResId: Int, data: List<DataBean>?)
    : BaseQuickAdapter<DataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * The drawable stays null for ids outside the four known types. Those rows keep whatever icon
     * the recycled TextView already had.
     */
    override fun convert(helper: BaseViewHolder, item: DataBean) {
        var drawable: Drawable? = null
        when (item.id) {
            // Lock, electric, water and hot-water ids each map to their own icon resource.
            DeviceTypeEnum.DEVICE_TYPE_LOCK.typeId -> drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_device_locks)
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC.typeId -> drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_device_elec)
            DeviceTypeEnum.DEVICE_TYPE_WATER.typeId -> drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_device_water)
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER.typeId -> drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_device_water_hot)
            else->{
            }
        }
        if (drawable != null) {
            // Bounds must be set before setCompoundDrawables is called, or the drawable is not
            // drawn. The intrinsic minimum size is used as the bounds.
            drawable.setBounds(0, 0, drawable.minimumWidth,
                    drawable.minimumHeight)
            // Only the top slot is filled, so the icon sits above the type name.
            helper.getView<TextView>(R.id.tv_item_name).setCompoundDrawables(null, drawable, null, null)
        }
        // The card shows only when totalNum is non-zero. The low-power count is visible only for
        // the lock type, but its text is still set for every type.
        helper.setGone(R.id.cardView,item.totalNum != 0)
                .setVisible(R.id.ll_low_power_count,item.id == DeviceTypeEnum.DEVICE_TYPE_LOCK.typeId)
                .setText(R.id.tv_online_count, item.onLineNum.toString())
                .setText(R.id.tv_offline_count, item.offLineNum.toString())
                .setText(R.id.tv_low_power_count,item.lowPowerNum.toString())
                .setText(R.id.tv_item_name, item.name)
    }
}
