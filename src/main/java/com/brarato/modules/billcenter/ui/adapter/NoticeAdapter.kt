/*
 * Binds each notice row with the tenant name, notice day text, address, formatted amount and pay
 * type, plus a checkbox whose visibility and checked state come from the item. The adapter's
 * typeId together with the item's billType decides whether an owner tag is added to the name.
 */
package com.brarato.modules.billcenter.ui.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.NoticeResponse
import com.brarato.utils.NumberUtils

class NoticeAdapter(layoutResId: Int, data: List<NoticeResponse>?, val typeId: Int)
    : BaseQuickAdapter<NoticeResponse, BaseViewHolder>(layoutResId, data) {

    /**
     * Uses the default notice row layout and passes null as the initial data.
     */
    constructor(typeId: Int) : this(R.layout.item_notice_layout, null, typeId)

    override fun convert(helper: BaseViewHolder, item: NoticeResponse) {
        // The tag is added only when billType is 5 and typeId is 3 together. For example, billType
        // 5 with typeId 2 shows the plain first name.
        val landlordTag = if (item.billType == 5 && typeId == 3) {
            "(业主)"
        } else {
            ""
        }

        helper.setText(R.id.tv_tenant_name, item.firstName + landlordTag)
                .setText(R.id.tv_delay_day, item.noticeDayStr)
                .setText(R.id.tv_address, item.address)
                .setText(R.id.tv_price, "¥" + NumberUtils.formatNum(item.amount))
                .setText(R.id.tv_pay_type, item.payTypeDesc)
                .setTextColor(R.id.tv_delay_day, ContextCompat.getColor(mContext, if (item.noticePeriod > 0) R.color.black else R.color.themeColor))
                .setGone(R.id.checkbox, item.isCheckShow)
                .setChecked(R.id.checkbox, item.isCheck)
    }
}
