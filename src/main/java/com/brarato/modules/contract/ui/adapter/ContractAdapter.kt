/*
 * Binds each contract row: convert turns the response's numeric codes into flags that show or hide
 * the status labels and the invite button, then setTheme restyles that button and fades the label
 * backgrounds. The six background drawables are built once per adapter and shared by every row.
 * Tapping invite, while still allowed, starts a ContractBinding invite whose callback marks the
 * item as messaged and rebinds the row.
 */
package com.brarato.modules.contract.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ResourceUtil
import com.brarato.ext.findColor
import com.brarato.ext.hasPermission
import com.brarato.ext.setBold
import com.brarato.modules.contract.ContractBinding
import com.brarato.modules.contract.service.entity.response.NewContractListResponse

/**
 * 功能：合同Adapter
 */
class ContractAdapter : BaseQuickAdapter<NewContractListResponse, BaseViewHolder>(R.layout.item_contact_new) {

    /**描边的主题色背景*/
    private val shapeThemeDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(radius = 6f, strokeWidth = 0.5f, strokeColor = findColor(R.color.strokeLine))
    }

    /**描边的灰色背景*/
    private val shapeGreyDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(radius = 6f, strokeWidth = 0.5f, strokeColor = findColor(R.color.tab))
    }

    /**
     * Badge backgrounds are rounded only on the top-left and bottom-right corners, and convert
     * picks one per row from conType.
     */
    private val cornerDrawableGreen by lazy {
        ResourceUtil.createCornerDrawable(topLeftRadius = 4f, bottomRightRadius = 4f, solidColor = findColor(R.color.labelGreen))
    }

    private val cornerDrawableYellow by lazy {
        ResourceUtil.createCornerDrawable(topLeftRadius = 4f, bottomRightRadius = 4f, solidColor = findColor(R.color.labelYellow))
    }

    private val cornerDrawableTab by lazy {
        ResourceUtil.createCornerDrawable(topLeftRadius = 4f, bottomRightRadius = 4f, solidColor = findColor(R.color.tab))
    }

    private val cornerDrawableAlert by lazy {
        ResourceUtil.createCornerDrawable(topLeftRadius = 4f, bottomRightRadius = 4f, solidColor = findColor(R.color.alert))
    }


    override fun convert(helper: BaseViewHolder, item: NewContractListResponse) {
        // For example, conType 1 with passDate 1 marks an overdue contract, and conType 4 with
        // restHour 5 marks one that lapses in 5 hours.
        val isPassDateContract = item.passDate == 1 && item.conType == 1  //是否逾期合同
        val isRestHour = item.conType == 4 && item.restHour > 0
        val isUnrentContract = item.conType == 3 && item.settleFlag == 1 && item.unrentStatus == 1
        val isUnBindContract = item.binding == 0 && item.aptBizType != 5 && item.contractType == 3
        // This repeats the unbind checks and adds conType 1 or 2 plus the FMCONRFIRM_I permission,
        // so whenever it holds, isUnBindContract holds too.
        val canSendMessage = item.binding == 0 && item.aptBizType != 5 && item.contractType == 3 &&
                (item.conType == 1 || item.conType == 2) && hasPermission("FMCONRFIRM_I")
        // Any canSendMsg other than 1, such as 0, still allows an invite.
        val canInviteMsg = item.canSendMsg != 1


        helper.itemView.findViewById<TextView>(R.id.tv_item_status).apply {
            text = item.conTypeStatus
            // conType 1 is green, 2 yellow and 3 the tab colour, and any other value, such as 4,
            // uses the alert colour.
            background = when (item.conType) {
                1 -> {
                    cornerDrawableGreen
                }
                2 -> {
                    cornerDrawableYellow
                }
                3 -> {
                    cornerDrawableTab
                }
                else -> {
                    cornerDrawableAlert
                }
            }
        }

        // ll_uncompleted follows whether any of the five flags holds, and each flag drives its own
        // label inside it. The fish icon needs channelType 15, while tv_contractType needs
        // channelType other than 15, so the two never show together.
        helper.setGone(R.id.img_fish,item.channelType == 15  && item.aptBizType == 1)
                .setGone(R.id.tv_contractType,item.contractType != 3 && item.channelType != 15 && item.aptBizType == 1)
                .setText(R.id.tv_item_address, item.fullAddress)
                .setText(R.id.tv_item_name, item.firstName)
                .setText(R.id.tv_item_time, "${item.rentStart} 至 ${item.conRentEnd}")
                .setGone(R.id.ll_uncompleted, isPassDateContract || isRestHour || isUnrentContract || isUnBindContract || canSendMessage)
                .setGone(R.id.tv_invalid, isRestHour)
                .setGone(R.id.tv_passDate, isPassDateContract)
                .setGone(R.id.tv_unrent, isUnrentContract)
                .setGone(R.id.tv_unbind, isUnBindContract)
                .setGone(R.id.tv_invite, canSendMessage)
                .setText(R.id.tv_invite, if (canInviteMsg) "邀请绑定" else "已邀绑定")
                .setText(R.id.tv_passDate, item.restRentDate)
                .setText(R.id.tv_invalid, "${item.restHour}小时后失效")
                .setOnClickListener(R.id.tv_invite) {
                    // canInviteMsg is captured at bind time. After the callback sets canSendMsg to
                    // 1 and rebinds the row, the new listener does nothing.
                    if (canInviteMsg) {
                        ContractBinding(mContext as BaseActivity, item.contractId)
                                .invite { item.canSendMsg = 1;notifyItemChanged(helper.adapterPosition) }
                    }
                }

        helper.itemView.findViewById<TextView>(R.id.tv_item_address).setBold(true)
        setTheme(helper, canInviteMsg)
    }

    /**换肤，更新控件背景、颜色*/
    private fun setTheme(helper: BaseViewHolder, canSendMsg: Boolean) {
        // Rows that can still invite get dark text on the stroke-line outline, and invited rows
        // get tab-coloured text on the grey outline.
        helper.itemView.findViewById<TextView>(R.id.tv_invite).apply {
            setTextColor(findColor(if (canSendMsg) R.color.dark else R.color.tab))
            background = if (canSendMsg) shapeThemeDrawable else shapeGreyDrawable
        }

        helper.itemView.findViewById<TextView>(R.id.tv_invalid).apply { setLabel() }
        helper.itemView.findViewById<TextView>(R.id.tv_passDate).apply { setLabel() }
        helper.itemView.findViewById<TextView>(R.id.tv_unrent).apply { setLabel() }
        helper.itemView.findViewById<TextView>(R.id.tv_unbind).apply { setLabel() }
    }

    /**换肤 设置标签背景色 alpha 为 20%的时候*/
    private fun View.setLabel() {
        // mutate gives this view's drawable its own state, so the alpha does not spread to views
        // sharing it; 255 × 0.2 = 51.0, truncated to 51.
        background.mutate().apply { alpha = (255 * 0.2).toInt() }
    }
}
