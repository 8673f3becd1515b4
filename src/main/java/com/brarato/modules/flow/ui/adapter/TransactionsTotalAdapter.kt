/*
 * Binds each billing-log entry to one list row through BaseQuickAdapter, which calls convert once
 * per visible item. convert picks icons and a label from the entry's fields, then fills the row's
 * text and image views in a single chained call on the view holder.
 */
package com.brarato.modules.flow.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.modules.flow.service.entity.response.BillLogsResponse
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.NumberUtils

class TransactionsTotalAdapter(layoutResId: Int, data: List<BillLogsResponse.DataBean>?) :
        BaseQuickAdapter<BillLogsResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BillLogsResponse.DataBean) {
        //金额收支
        val amount = if (item.hasPay == 1) R.drawable.money_add
        else R.drawable.money_reduce
        val drawable = if (item.hasPay == 1) R.drawable.bg_circle_blue
        else R.drawable.bg_circle_theme
        //费用类型
        val type = if (item.feeTypeName == null) item.typeName
        else item.feeTypeName
        //出账人
        val people: String = (if (item.userName == null) ""
        else "·${item.userName}")
        // payDate is formatted to a string and parsed back into a date, because getWeekOfDate
        // takes a date rather than the raw timestamp.
        val time = DateConvertUtils.stringToDate(DateConvertUtils.timeStampToDate(item.payDate,
                "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss")
        // The first character of paySourceStr is used as the badge text on tv_type.
        helper.setText(R.id.tv_type, item.paySourceStr.substring(0, 1))
                .setText(R.id.tv_type_name, "${item.paySourceStr}·$type$people")
                .setText(R.id.tv_address, item.addressFull)
                .setText(R.id.tv_price, NumberUtils.formatNum(item.absAmount))
                .setText(R.id.tv_week, DateConvertUtils.getWeekOfDate(time))
                .setText(R.id.tv_date, DateConvertUtils.timeStampToDate(item.payDate, "MM-dd"))
                .setImageResource(R.id.img_price, amount)
                .setBackgroundRes(R.id.tv_type, drawable)
    }
}
