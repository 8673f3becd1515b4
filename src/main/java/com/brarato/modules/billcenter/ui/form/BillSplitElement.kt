/*
 * Shows a tip that the bill has been split, including the minimum first payment; setAmount stores
 * the value and convert formats it when the row binds.
 */
package com.brarato.modules.billcenter.ui.form

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.formatNum
import com.brarato.form.model.Element

class BillSplitElement(tag: String = "split") : Element<String>(tag) {
    private var amount: Float? = null

    init {
        setLayoutId(R.layout.element_split_tip)
        setDecoration(false)
    }

    fun setAmount(amount: Float?): BillSplitElement {
        this.amount = amount
        return this
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        // A null amount is displayed as a formatted 0.
        helper.itemView.findViewById<TextView>(R.id.split_tip).text =
            "账单已拆分，第一笔最低支付 ${(amount ?: 0).formatNum()} >"
    }
}
