/*
 * Binds one lock-authorization record per row, showing name, phone, unlock type and a validity
 * range formatted to the minute. The status code sets the toggle label, the status text and the
 * status dot. The toggle, delete and content views are registered for child clicks, and whoever
 * owns the adapter handles them.
 */
package com.brarato.modules.meter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.EmptyUtils
import com.brarato.ext.format
import com.brarato.modules.meter.service.entity.DeviceLockAuthResponse

class DeviceRoomLocksAdapter : BaseQuickAdapter<DeviceLockAuthResponse, BaseViewHolder>(R.layout.item_device_locks) {

    override fun convert(helper: BaseViewHolder, item: DeviceLockAuthResponse) {
        item.let {
            val start = it.start.format("yyyy-MM-dd HH:mm")
            val end = it.end.format("yyyy-MM-dd HH:mm")
            // Status 0 is active: the toggle offers 冻结 and the status shows 正常 with the normal
            // dot, while status 1 flips both. Any other code hides the toggle but still shows the
            // frozen text and dot. The validity label needs both startStr and endStr non-empty,
            // while the range itself needs only one.
            helper.addOnClickListener(R.id.right_toggle)
                    .addOnClickListener(R.id.right_delete)
                    .addOnClickListener(com.printer.R.id.content)
                    .setVisible(R.id.tv_item_auth, (it.enabledAuthFlag == 1))
                    .setVisible(R.id.tv_item_validity_time_name, EmptyUtils.isNotEmpty(it.startStr) && EmptyUtils.isNotEmpty(it.endStr))
                    .setVisible(R.id.tv_item_validity_time, EmptyUtils.isNotEmpty(it.startStr) || EmptyUtils.isNotEmpty(it.endStr))
                    .setText(R.id.tv_item_name, it.name)
                    .setText(R.id.tv_item_moblePhone, it.phone)
                    .setText(R.id.tv_item_auth_type, it.openTypeStr)
                    .setText(R.id.tv_item_validity_time, "$start - $end")
                    .setText(R.id.right_toggle, if (it.status == 0) "冻结" else "恢复")
                    .setVisible(R.id.right_toggle,it.status==0||it.status==1)
                    .setText(R.id.tv_item_status, if (it.status == 0) "正常" else "冻结")
                    .setBackgroundRes(R.id.tv_item_status, if (it.status == 0) R.drawable.dot_nomal else R.drawable.dot_unnomal)
        }
    }
}
