/*
 * Shows one recharge record per row, with the amount, recharged quantity, time, unit price and
 * balance placed into fixed labels.
 */
package com.brarato.modules.meter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.enumpackage.DeviceTypeEnum.DEVICE_TYPE_ELECTRIC
import com.brarato.service.entity.response.RechargeRecorder

class RechargeInfoAdapter(private val recorderType: DeviceTypeEnum?, data: MutableList<RechargeRecorder>) : BaseQuickAdapter<RechargeRecorder, BaseViewHolder>(R.layout.item_recharge_recorder, data) {
    override fun convert(helper: BaseViewHolder, item: RechargeRecorder) {
        helper.setText(R.id.tx_totalAmount, "+" + item.totalAmount + "元")
        // The quantity unit comes from the constructor's device type: 度 for electricity and 吨 for
        // any other type, including null.
        helper.setText(R.id.tx_totalNum, ("充值" + item.totalNum + if (recorderType == DEVICE_TYPE_ELECTRIC) "度" else "吨"))
        helper.setText(R.id.tx_charge_time, item.chargeTime)
        helper.setText(R.id.tx_price, "单价" + item.price)
        helper.setText(R.id.tx_balance, "${item.balance}元")

    }
}
