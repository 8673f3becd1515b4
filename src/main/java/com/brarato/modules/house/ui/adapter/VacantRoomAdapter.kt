/*
 * Binds each HouseItemRep into an item_vacant_room row: address, description, a vacancy state
 * label with its colour, a rounded thumbnail and a theme-tinted "more" control. Taps on the more
 * area and the picture are registered as child clicks, so the host handles them through the
 * adapter's child-click listener.
 */
package com.brarato.modules.house.ui.adapter

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.loadUrl
import com.brarato.ext.setCorner
import com.brarato.ext.setTintColor
import com.brarato.modules.house.service.entity.response.HouseItemRep
import kotlinx.android.synthetic.main.item_vacant_room.view.*

class VacantRoomAdapter : BaseQuickAdapter<HouseItemRep, BaseViewHolder>(R.layout.item_vacant_room) {
    override fun convert(helper: BaseViewHolder, item: HouseItemRep) {
        helper.setText(R.id.tv_address, item.houseAddressStr)
            .setText(R.id.description, item.houseInfoStr)
            .setText(R.id.tv_state, when (item.decorate) {
                // With decorate 0, the label shows the day count when non-zero, e.g. 5 gives
                // "空置5天"; decorate 1 shows "配置中" and any other value shows an empty string.
                0 -> if (item.vacantDays != 0) {
                    "空置${item.vacantDays}天"
                } else "空置"
                1 -> "配置中"
                else -> ""
            })
            .setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, if (item.decorate == 0) R.color.alert else R.color.fontLight))
            .addOnClickListener(R.id.ll_more)
            .addOnClickListener(R.id.iv_picture)
            .apply {
                val view = getView<ImageView>(R.id.iv_picture).apply {
                    setCorner(2f)
                }
                // A null thumbnail shows the bundled placeholder instead of loading a URL.
                if (item.thumbnail == null)
                    view.setImageResource(R.drawable.temp_img)
                else
                    view.loadUrl(item.thumbnail)
            }.itemView.apply {
                // The "more" text takes the cached theme primary colour on every bind.
                tv_more.setTextColor(ThemeCache.primary)
                iv_more.setTintColor()
            }
    }

}
