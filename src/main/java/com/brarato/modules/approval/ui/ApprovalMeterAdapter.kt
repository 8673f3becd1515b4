/*
 * Binds ApprovalMeter rows and keeps a multi-selection as a list of item ids, so the selection
 * follows items rather than positions. Tapping a row's choice area toggles its id, redraws that
 * row and reports the new selection size to the listener. setCheckIds clears the selection, or
 * fills it from all loaded data. getCheckIds hands out the live list.
 */
package com.brarato.modules.approval.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.formatAllNum
import com.brarato.ext.setTintDrawable
import com.brarato.ext.setVisible
import com.brarato.modules.approval.service.entity.response.ApprovalMeter

class ApprovalMeterAdapter(private val listener: (checkCount: Int) -> Unit) :
    BaseQuickAdapter<ApprovalMeter, BaseViewHolder>(R.layout.item_approval_meter) {

    private val themeDrawable: Drawable by lazy {
        ContextCompat.getDrawable(mContext, R.drawable.icon_choice)!!.setTintDrawable()
    }
    private val normalDrawable: Drawable by lazy {
        ContextCompat.getDrawable(mContext, R.drawable.icon_choice_not)!!
    }

    private val checkList = arrayListOf<Int>()

    override fun convert(helper: BaseViewHolder, item: ApprovalMeter) {
        helper.setText(R.id.tv_address, item.addressFull)
            .setText(R.id.tv_pre, "上次：${item.preDate}   ${item.preScale.formatAllNum()}")
            .setText(R.id.tv_curr, "本次：${item.currDate}   ${item.currScale.formatAllNum()}")
            .setText(R.id.tv_date, "应支付日：${item.deadLine}")
            .setText(R.id.tv_payment, if (item.payment == 0f) "" else item.payment.formatAllNum())
            .setImageResource(
                R.id.img_meter, when (item.type) {
                    1 -> {
                        R.drawable.ic_meter_cold_water
                    }
                    2 -> {
                        R.drawable.ic_meter_electric
                    }
                    3 -> {
                        R.drawable.ic_meter_gas
                    }
                    else -> {
                        R.drawable.ic_meter_hot_water
                    }
                }
            )
            .setGone(R.id.img_zhi, item.inteligentFlag == 1)

        val hiddenWhite = helper.getView<View>(R.id.hiddenWhite)
        val check = helper.getView<CheckBox>(R.id.check)
        val rlCheck = helper.getView<View>(R.id.rl_choice)
        // the selection box and its overlay only show for bill status 2
        hiddenWhite.setVisible(item.billStatus == 2)
        rlCheck.setVisible(item.billStatus == 2)

        // Rows are recycled, so the check state is re-derived from checkList on every bind.
        check.isChecked = checkList.contains(item.id)
        check.background = if (check.isChecked) themeDrawable else normalDrawable
        // The click listener is replaced on each bind so it captures this row's item.
        rlCheck.setOnClickListener {
            if (check.isChecked) {
                checkList.remove(item.id)
            } else {
                checkList.add(item.id)
            }
            // Rebinding the row lets convert redraw the checkbox and its background from
            // checkList.
            notifyItemChanged(helper.layoutPosition)
            // Reports the size after the toggle, e.g. two ids selected then one more tapped gives
            // 3.
            listener(checkList.size)
        }
    }

    /**
     * The internal list itself is returned, so changes made by the caller alter the selection.
     */
    fun getCheckIds(): ArrayList<Int> = checkList

    fun setCheckIds(isCheckAll: Boolean) {
        checkList.clear()
        // Select-all adds the id of every loaded item, whatever its billStatus.
        if (isCheckAll) data.forEach {
            checkList.add(it.id)
        }
        // All rows are rebound here, but the count listener is not called.
        notifyDataSetChanged()
    }
}
