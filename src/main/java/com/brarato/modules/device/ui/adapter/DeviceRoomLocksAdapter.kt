/*
 * Fills one list row for each lock authorization record. It formats the record's start and end
 * timestamps and registers the toggle, delete and content views as child-click targets, so the
 * screen that owns the adapter handles those taps through the adapter's child-click listener. It
 * then derives visibility, labels and the status dot from the record's flags.
 */
package com.brarato.modules.device.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.modules.device.service.entity.response.DeviceLockAuthResponse
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils

class DeviceRoomLocksAdapter(layoutResId: Int, data: List<DeviceLockAuthResponse.DataBean>?)
    : BaseQuickAdapter<DeviceLockAuthResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs for each bound row. Every view is reset on every bind, so a recycled row keeps nothing
     * from its previous record.
     */
    override fun convert(helper: BaseViewHolder, item: DeviceLockAuthResponse.DataBean) {

        // Both ends use the minute-precision pattern and are joined as "start - end" in the
        // validity text below.
        val timeStampToDateStart = DateConvertUtils.timeStampToDate(item.start, "yyyy-MM-dd HH:mm")
        val timeStampToDateEnd = DateConvertUtils.timeStampToDate(item.end, "yyyy-MM-dd HH:mm")
        // The validity label needs both startStr and endStr to be non-empty, but the value row
        // needs only one. Status 0 shows the freeze action, the normal text and the normal dot.
        // Any other status shows the restore action, the frozen text and the other dot. The toggle
        // is hidden unless the status is 0 or 1.
        helper.addOnClickListener(R.id.right_toggle)
                .addOnClickListener(R.id.right_delete)
                .addOnClickListener(R.id.content)
                .setVisible(R.id.tv_item_auth, item.enabledAuthFlag == 1)
                .setVisible(R.id.tv_item_validity_time_name, EmptyUtils.isNotEmpty(item.startStr) && EmptyUtils.isNotEmpty(item.endStr))
                .setVisible(R.id.tv_item_validity_time, EmptyUtils.isNotEmpty(item.startStr) || EmptyUtils.isNotEmpty(item.endStr))
                .setText(R.id.tv_item_name, item.name)
                .setText(R.id.tv_item_moblePhone, item.phone)
                .setText(R.id.tv_item_auth_type, item.openTypeStr)
                .setText(R.id.tv_item_validity_time, "$timeStampToDateStart - $timeStampToDateEnd")
                .setText(R.id.right_toggle, if (item.status == 0) "冻结" else "恢复")
                .setVisible(R.id.right_toggle, item.status == 0 || item.status == 1)
                .setText(R.id.tv_item_status, if (item.status == 0) "正常" else "冻结")
                .setBackgroundRes(R.id.tv_item_status, if (item.status == 0) R.drawable.dot_nomal else R.drawable.dot_unnomal)
    }
}
