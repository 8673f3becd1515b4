/*
 * Binds each ReserveResponse to an item_reserve row showing the address, tenant name, expected
 * signing time, an expiry countdown and a status label. Views are reached through Kotlin synthetic
 * properties on itemView. Each conditional view gets its visibility or colour set in both
 * branches, so a recycled row never keeps the previous item's state.
 */
package com.brarato.modules.reserve.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.modules.reserve.bean.ReserveResponse

import kotlinx.android.synthetic.main.item_reserve.view.*

class ReserveAdapter : BaseQuickAdapter<ReserveResponse, BaseViewHolder>(R.layout.item_reserve) {

    override fun convert(helper: BaseViewHolder, item: ReserveResponse) {
        helper.itemView.addressTxt.text = item.fullAddress
        helper.itemView.nameTxt.text = String.format("承租人：%s", item.firstName)
        // A null signTime shows the fallback text instead.
        helper.itemView.timeTxt.text = String.format("预计签约：%s", item.signTime ?: "暂无")
        //默认主题色
        helper.itemView.validTxt.setTextColor(ThemeCache.getPrimary())
        // validTxt shows only for status 1 with a failTimeStr from 1 to 30. For example, 15
        // displays the countdown text, while null, 0 or 31 hide the view.
        val failTime = item.failTimeStr
        if (item.preConcertStatus == 1 &&failTime!= null&& failTime in 1..30) {
            helper.itemView.validTxt.setVisible(true)
            helper.itemView.validTxt.text = String.format("%s分钟后失效", item.failTimeStr)
        } else {
            helper.itemView.validTxt.setVisible(false)
        }

        helper.itemView.statusTxt.text = item.preConcertStatusDes
        // Status 2 uses the fontLight colour resource, and every other status uses the theme's
        // primary colour.
        if (item.preConcertStatus == 2) {
            helper.itemView.statusTxt.setTxtColor(R.color.fontLight)
        } else helper.itemView.statusTxt.setTextColor(ThemeCache.getPrimary())
    }
}
