/*
 * Binds ApprovalMeter rows and keeps the selected item ids in checkList. Tapping a row's choice
 * area toggles its id and rebinds that row, so the checkbox follows checkList. It then reports the
 * new selection size to the listener. setCheckIds replaces the whole selection with every row or
 * none, and getCheckIds returns the live list itself, not a copy.
 */
package com.brarato.modules.approval.ui.adapter

import android.view.View
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ResourceUtil
import com.brarato.ext.formatAllNum
import com.brarato.ext.setTintDrawable
import com.brarato.ext.setVisible
import com.brarato.modules.approval.service.entity.response.ApprovalMeter

class ApprovalMeterAdapter(private val listener: (Int) -> Unit) :

    BaseQuickAdapter<ApprovalMeter, BaseViewHolder>(
        R.layout.item_approval_meter
    ) {

    /**
     * Holds ids rather than positions, and each bind looks up the row's id here to set the
     * checkbox.
     */
    private val checkList = ArrayList<Int>()
    override fun convert(helper: BaseViewHolder, item: ApprovalMeter) {
        helper
            .setText(R.id.tv_address, item.addressFull)
            .setText(R.id.tv_pre, "上次：${item.preDate}   ${item.preScale.formatAllNum()}")
            .setText(R.id.tv_curr, "本次：${item.currDate}   ${item.currScale.formatAllNum()}")
            .setText(R.id.tv_date, "应支付日：${item.deadLine}")
            .setText(R.id.tv_payment, if (item.payment == 0f) "" else item.payment.formatAllNum())
            .setImageResource(
                R.id.img_meter, when (item.type) {
                    // Any type other than 1, 2 or 3 falls back to the hot water icon.
                    1 -> R.drawable.ic_meter_cold_water
                    2 -> R.drawable.ic_meter_electric
                    3 -> R.drawable.ic_meter_gas
                    else -> R.drawable.ic_meter_hot_water
                }
            )
            .setGone(R.id.img_zhi, item.inteligentFlag == 1)
            .setGone(R.id.rl_choice, item.billStatus == 2)
            .setChecked(R.id.cb_choice, (checkList.contains(item.id)))
            .setOnClickListener(R.id.rl_choice) {
                val cb = helper.itemView.findViewById<CheckBox>(R.id.cb_choice)
                // The box state was set from checkList when the row was bound, so it tells whether
                // this id is already selected.
                if (cb.isChecked) {             //已经选中从checkList移除
                    checkList.remove(item.id)
                } else {                        //没有选中加入到checkList
                    checkList.add(item.id)
                }
                notifyItemChanged(helper.layoutPosition)
                listener(checkList.size)
            }

        helper.getView<View>(R.id.hiddenWhite)?.setVisible(item.billStatus == 2)

        val checkedDrawable = mContext.getDrawable(R.drawable.icon_choice)?.setTintDrawable()
        helper.itemView.findViewById<CheckBox>(R.id.cb_choice).background =
            ResourceUtil.getSelectedDrawable(checkedDrawable!!, mContext.getDrawable(R.drawable.icon_choice_not)!!)
    }


    fun getCheckIds(): ArrayList<Int> {
        return checkList
    }

    /**
     * Passing false leaves the selection empty, and true selects the id of every row now in data.
     * The listener is not called here, unlike a row tap.
     */
    fun setCheckIds(isCheckAll: Boolean) {
        checkList.clear()
        if (isCheckAll) {
            for (entity in data) {
                checkList.add(entity.id)
            }
        }
        notifyDataSetChanged()
    }
}
