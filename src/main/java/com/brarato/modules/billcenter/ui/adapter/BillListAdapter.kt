/*
 * Binds a sectioned bill list: header items show their header text, and content items show the
 * bill's type name, rent due date, amount and a status label. The billStatus given at construction
 * applies to every row alike, switching between the finished look and the pending look.
 */
package com.brarato.modules.billcenter.ui.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.modules.billcenter.service.entity.response.Bill
import com.brarato.service.entity.bean.BillSection

class BillListAdapter(private val context: Context, layoutResId: Int, sectionHeadResId: Int,
                      data: List<BillSection>, private val billStatus: Int) :
        BaseSectionQuickAdapter<BillSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(helper: BaseViewHolder, item: BillSection) {
        helper.setText(R.id.tx_header, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: BillSection) {
        // Content rows carry a Bill in t, and this cast assumes every non-header section wraps
        // one.
        val bill = item.t as Bill
        //是否为完成的账单
        val isFinish = billStatus == 1
        helper.setText(R.id.typeName, bill.typeName)
                .setText(R.id.rent_date, "收租日：${bill.deadLine}")
                .setText(R.id.price, "${if (isFinish) bill.payment else bill.leftPayment}元")
        val status = helper.getView<TextView>(R.id.status)
        status.setTextColor(ContextCompat.getColor(context, if (isFinish) R.color.black else R.color.themeColor))
        status.text = if (isFinish) "完成" else "待处理"
    }

}
