/*
 * Binds each SettleApproveListResponse to a row showing address, status, rent cycle, payment,
 * applicant and remark. The status text is coloured by unrentStatus, and the applicant and remark
 * lines are toggled by status.
 */
package com.brarato.modules.approval.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.findColor
import com.brarato.ext.nullOrEmpty
import com.brarato.modules.approval.service.entity.response.SettleApproveListResponse

class SettleApproveListAdapter :
    BaseQuickAdapter<SettleApproveListResponse, BaseViewHolder>(R.layout.item_unrent_approve) {
    override fun convert(helper: BaseViewHolder, item: SettleApproveListResponse) {
        val unrentStatusColor: Int
        // Status 2 uses the light font colour, 4 uses the primary colour from ThemeCache, and any
        // other value uses green.
        when (item.unrentStatus) {
            2 ->
                unrentStatusColor = findColor(R.color.fontLight)
            4 ->
                unrentStatusColor = ThemeCache.primary
            else
            -> unrentStatusColor = findColor(R.color.labelGreen)
        }
        helper
            .setText(R.id.tx_address, item.address)
            .setText(R.id.tx_status, item.unrentStatusName)
            .setText(R.id.tx_rent_range, "租期：${item.rentCycle}")
            .setText(R.id.tx_month_price, "金额：${item.payment}")
            .setTextColor(R.id.tx_status, unrentStatusColor)
            .setText(
                R.id.tx_apply_person, String.format(
                    "申请人：%s",
                    item.unrentEmployee
                )
            )
            .setText(
                R.id.txt_remark, String.format(
                    "备注：%s",
                    item.approvalRemark
                )
            )
            .setGone(R.id.tx_apply_person, item.unrentStatus == 1)
            .setGone(R.id.txt_remark, item.unrentStatus == 4 && !item.approvalRemark.nullOrEmpty())
    }
}
