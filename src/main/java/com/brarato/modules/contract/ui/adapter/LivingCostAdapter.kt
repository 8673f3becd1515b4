/*
 * Binds living-cost entries to swipeable rows that show type, payment mode, meter reading and
 * balance. Tapping a row asks the hosting fragment to start EditLivingCostFragment with the item
 * and the isEditable flag. The swipe menu's delete removes the item from the adapter's list and
 * redraws everything. Swiping, and so deleting, is allowed only when isEditable is true.
 */
package com.brarato.modules.contract.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.brarato.R
import com.brarato.modules.contract.ui.fragment.create.EditLivingCostFragment
import com.brarato.modules.contract.ui.fragment.model.LivingCost
import com.brarato.modules.contract.ui.fragment.model.LivingCostType
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMyFragment

import org.jetbrains.anko.bundleOf

class LivingCostAdapter(private val baseMyFragment: BaseMyFragment<Any, BasePresenter<Any>>, layoutResId: Int,
                        data: List<LivingCost>, val isEditable: Boolean)
    : BaseQuickAdapter<LivingCost, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LivingCost) {
        val type: LivingCostType = item.type
        helper.setText(R.id.tx_type, type.name)
                .setText(R.id.tx_paymentMode, if (item.paymentMode == 0) "预付费" else "后付费")
                .setText(R.id.tx_feeMeter, "底数：" + item.feeMeter)
                .setText(R.id.tx_balance, "余额：" + item.balance + "元")

        helper.getView<View>(R.id.content).setOnClickListener {
            baseMyFragment.start(EditLivingCostFragment.newInstance(bundleOf("livingCost" to item, "isEditable" to isEditable)))
        }
        helper.getView<TextView>(R.id.right_delete).setOnClickListener {
            // Removes the entry from the base adapter's own data list by equality, then rebinds
            // every row, since no position-specific notify is used.
            data.remove(item)
            this.notifyDataSetChanged()
        }

        val easyMenu = helper.getView<EasySwipeMenuLayout>(R.id.easymenu)
        easyMenu.setCanLeftSwipe(isEditable)

    }

}
