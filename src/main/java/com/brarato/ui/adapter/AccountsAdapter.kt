/*
 * Binds AccountItem rows for a BaseQuickAdapter list: each row shows type, rental period and
 * amount, removes itself from the shared data list on tap, and opens an edit fragment through the
 * owning fragment.
 */
package com.brarato.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.format
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.fragment.account.EditAccountItemFragment
import com.brarato.ui.fragment.account.bean.AccountItem

class AccountsAdapter(private val baseMyFragment: BaseMyFragment,layoutId: Int,data: MutableList<AccountItem>) : BaseQuickAdapter<AccountItem, BaseViewHolder>(layoutId,data) {
    override fun convert(helper: BaseViewHolder, item: AccountItem) {
        helper.setText(R.id.tx_type_name,item.type?.description)
        val textView = helper.getView<TextView>(R.id.tx_rent_time)
        val startDate = item.rentDate?.startDate
        val endDate = item.rentDate?.endDate
        // Both dates are needed for a range; if either is null the row reads 无周期.
        when{
            startDate != null && endDate != null -> textView.text = "${startDate.format()} - ${endDate.format()}"
            else -> textView.text = "无周期"
        }

        // A null amount leaves the price blank, while 12.5 shows as ¥12.5.
        helper.setText(R.id.tx_price, if (item.amount == null) "" else "¥${item.amount}")
        helper.getView<TextView>(R.id.right_delete).setOnClickListener {
            // notifyDataSetChanged redraws every row after the removal.
            data.remove(item)
            notifyDataSetChanged()
        }
        helper.getView<View>(com.printer.R.id.content).setOnClickListener { baseMyFragment.start(EditAccountItemFragment.newInstance(bundleOf("accountItem" to item))) }
    }

}
