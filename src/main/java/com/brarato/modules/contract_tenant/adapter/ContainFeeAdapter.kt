/*
 * Lists fee items, each with a name and a round check icon. Tapping a row adds or removes that
 * item's id in the selected list. The adapter edits the caller's own list in place, so the caller
 * reads the choices straight from the list it passed in.
 */
package com.brarato.modules.contract_tenant.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.findDrawable
import com.brarato.ext.setTintDrawable
import com.brarato.service.entity.response.PreferencesResponse

class ContainFeeAdapter(val selected: ArrayList<Int>) :
    BaseQuickAdapter<PreferencesResponse.HobbyBean, BaseViewHolder>(
        R.layout.item_contain_fees
    ) {

    override fun convert(helper: BaseViewHolder, item: PreferencesResponse.HobbyBean) {
        val nameTxt = helper.itemView.findViewById<TextView>(R.id.nameTxt)
        nameTxt.text = item.name
        val selectBtn = helper.itemView.findViewById<ImageView>(R.id.selectBtn)
        // A row counts as checked purely by membership of its id; the list's order and the item's
        // position play no part.
        if (selected.contains(item.id)) {
            selectBtn.setImageDrawable(findDrawable(R.drawable.ic_round_select_true)?.setTintDrawable())
        } else {
            selectBtn.setImageResource(R.drawable.ic_round_select_false)
        }
        helper.itemView.setOnClickListener {
            if (selected.contains(item.id)) {
                selected.remove(item.id)
            } else {
                selected.add(item.id)
            }
            // Refreshing just this row reruns convert for it, so the icon is redrawn from the
            // updated list.
            notifyItemChanged(helper.bindingAdapterPosition)
        }
    }
}
