/*
 * Binds fee items into swipe-menu rows whose remove and open taps go to callbacks set by the
 * owner, each given the bound position and the item. Rows with payType 3 differ: the delete icon
 * is hidden, and a title tap opens the item instead of expanding the menu.
 */
package com.brarato.modules.billcenter.ui.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.brarato.R
import com.brarato.ext.formatNum
import com.brarato.ext.onClick
import com.brarato.ext.setVisible
import com.brarato.service.entity.response.RentResponse
import com.brarato.service.entity.response.RentResponse.PrListBean

/**
 * <p>描述: 账单信息适配器 Adapter
 *
 */
class RentInfoAdapter(data: List<PrListBean>) :
    BaseQuickAdapter<RentResponse.PrListBean, BaseViewHolder>(R.layout.item_rent_info, data) {

    /**
     * Both stay null until registered; a tap then does nothing.
     */
    private var onClick: ((pos: Int, item: PrListBean) -> Unit)? = null
    private var onRemove: ((pos: Int, item: PrListBean) -> Unit)? = null

    fun onRemove(onRemove: (pos: Int, item: PrListBean) -> Unit) {
        this.onRemove = onRemove
    }

    fun onClick(onClick: (pos: Int, item: PrListBean) -> Unit) {
        this.onClick = onClick
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: PrListBean) {

        // The later setVisible call decides the time view's final state: payType 3 with subTypeId
        // 1 ends INVISIBLE, every other row VISIBLE.
        helper
            .setGone(R.id.tv_item_time, item.payType != 3)
            .setVisible(R.id.tv_item_time, (item.payType != 3 || item.subTypeId != 1))
            .setText(R.id.tv_item_title, item.typeName)
            .setText(R.id.tv_item_time, item.duration)
            .setText(R.id.tv_item_content, if (item.remark != null) item.remark else "新增费用项")
            .setText(
                R.id.tv_item_amount, if (item.hasPay == 1) {
                    "+${item.amount.formatNum()}"
                } else {
                    "-${item.amount.formatNum()}"
                }
            )

        // Captured at bind time, so callbacks get the position the row had when it was last bound.
        val pos = helper.bindingAdapterPosition

        helper.itemView.findViewById<TextView>(R.id.right_menu)
            .onClick { onRemove?.invoke(pos, item) }

        helper.itemView.findViewById<LinearLayout>(R.id.content)
            .onClick { onClick?.invoke(pos, item) }


        val menu = helper.getView<SwipeMenuLayout>(R.id.easymenu)
        menu.setIos(true)

        // Tapping the icon only expands the swipe menu; removal happens through right_menu, which
        // calls onRemove.
        helper.itemView.findViewById<ImageView>(R.id.deleteBtn)
            .run {
                setVisible(item.payType != 3)
                onClick { menu.smoothExpand() }
            }

        helper.itemView.findViewById<TextView>(R.id.tv_item_title)
            .onClick {
                if (item.payType != 3)
                    menu.smoothExpand()
                else onClick?.invoke(pos, item)
            }
    }
}
