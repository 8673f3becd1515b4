/*
 * Lists people with a real-name tag, a gender label and a phone number. Rows that are not the
 * tenant show an end arrow on the phone field. Their taps go to the callback set through
 * setOnModifyListener, with the position and the item. Tenant rows show no arrow and ignore taps.
 */
package com.brarato.modules.contract_tenant.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.setDrawableEnd
import com.brarato.ext.setVisible
import com.brarato.modules.contract_tenant.bean.FmSign

class MateAdapter :
    BaseQuickAdapter<FmSign, BaseViewHolder>(R.layout.item_mate_list) {
    private var listener: ((Int, FmSign) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: FmSign) {
        val nameTxt = helper.itemView.findViewById<TextView>(R.id.nameTxt)
        val phoneTxt = helper.itemView.findViewById<TextView>(R.id.phoneTxt)
        val authTag = helper.itemView.findViewById<TextView>(R.id.authTag)
        authTag.setVisible(item.realNameFlag == 1)
        // Only gender 0 gives the first label; every other value, including unexpected ones, gives
        // the second.
        val sex = if (item.gender == 0) {
            "女"
        } else {
            "男"
        }
        nameTxt.text = item.firstName + " (" + sex + ")"
        phoneTxt.text = item.mobilePhone
        if (item.isTenant) {
            // The arrow is cleared explicitly because a recycled view may still carry it from a
            // non-tenant row.
            phoneTxt.setDrawableEnd(0)
        } else {
            phoneTxt.setDrawableEnd(R.drawable.ic_right)
        }
        phoneTxt.setOnClickListener {
            if (!item.isTenant) {
                listener?.invoke(helper.bindingAdapterPosition, item)
            }
        }
    }

    fun setOnModifyListener(listener: (Int, FmSign) -> Unit) {
        this.listener = listener
    }
}
