/*
 * Binds each house entry to a promotion list row. The row shows the address, the description, a
 * status label taken from the house status code, an optional reduction banner, a thumbnail and a
 * selection checkbox. The constructor flag decides whether the checkbox is shown at all, while
 * each item's isCheck sets its checked state. Every bind sets the text, visibility and background
 * of each view, so a recycled row keeps nothing from its previous item.
 */
package com.brarato.modules.promotion.ui.adapter

import android.widget.CheckBox
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.ext.loadUrl
import com.brarato.ext.setCorner
import com.brarato.ext.setTintDrawable
import com.brarato.modules.house.service.entity.response.HouseItemRep

class PromotionAdapter(private val showCheckBox:Boolean) : BaseQuickAdapter<HouseItemRep, BaseViewHolder>(R.layout.promotion_item_promotion_house)  {

    override fun convert(helper: BaseViewHolder, item: HouseItemRep) {
        helper.setText(R.id.tv_address, item.houseAddressStr)
                .setText(R.id.tv_description,item.houseInfoStr)
                .setText(R.id.tv_state, when (item.houseStatus) {
                    // Status 1 adds the day count when it is non-zero, so vacantDays 3 gives the
                    // 3-day text. Any code other than 1, 2 or 5 leaves the label empty.
                    1 -> if (item.vacantDays != 0) "空置${item.vacantDays}天" else "空置"
                    2 -> "空房不可租"
                    5 -> "在租中"
                    else -> ""
                })
                .setTextColor(R.id.tv_state,if (item.houseStatus==1) ThemeCache.primary else ContextCompat.getColor(mContext,R.color.fontLight))
                .setChecked(R.id.cb_choice,item.isCheck)
                .setText(R.id.tv_reduction,item.activityStr)
                .setGone(R.id.ll_reduction,item.activityStr!=null)
                .setGone(R.id.cb_choice,showCheckBox)
        val image=helper.getView<ImageView>(R.id.roundedIv)
        image.setCorner(2f)
        if (item.thumbnail==null){
            image.setImageResource(R.drawable.temp_img)
        }else{
            image.loadUrl(item.thumbnail)
        }
        val choiceDrawable = mContext.getDrawable(R.drawable.icon_choice)?.setTintDrawable()
        helper.itemView.findViewById<CheckBox>(R.id.cb_choice)
                .background = ResourceUtil.getSelectedDrawable(choiceDrawable!!, mContext.getDrawable(R.drawable.icon_choice_not)!!)
    }


}
