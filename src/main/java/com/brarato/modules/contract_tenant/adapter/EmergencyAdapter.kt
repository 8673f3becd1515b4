/*
 * Shows emergency contacts as "name (relationship)" above a phone number. Tapping the number
 * passes the row's position and item to the callback set through setOnModifyListener. While no
 * callback is set, taps do nothing.
 */
package com.brarato.modules.contract_tenant.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.modules.contract_tenant.bean.Emergency

class EmergencyAdapter : BaseQuickAdapter<Emergency, BaseViewHolder>(
    R.layout.item_emergency_list
) {
    private var listener: ((Int, Emergency) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: Emergency) {
        val nameTxt = helper.itemView.findViewById<TextView>(R.id.nameTxt)
        val phoneTxt = helper.itemView.findViewById<TextView>(R.id.phoneTxt)
        nameTxt.text = item.contactName1 + " (" + item.relationship + ")"
        phoneTxt.text = item.contactMobile1
        phoneTxt.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it matches the row's
            // current place in the list.
            listener?.invoke(helper.bindingAdapterPosition, item)
        }
    }

    fun setOnModifyListener(listener: (Int, Emergency) -> Unit) {
        this.listener = listener
    }
}
