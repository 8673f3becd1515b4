/*
 * Binds promotion listing rows for the listing and delisting screen, using a promotion status and
 * an online flag fixed at construction. convert fills the texts, a commission label, a tips line
 * and the thumbnail. The tips line holds either a failure reason or a list of incomplete items.
 * convert then asks PromotionFlavorUtil for an in-progress status string and lets unChangeStatus
 * switch the loading row and the checkbox images. The flavor used for that lookup is kept in a
 * mutable field set through setPromotionFlavorEnum, which should be called before rows bind.
 */
package com.brarato.modules.promotion.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.ext.loadUrl
import com.brarato.ext.rotateRepeat
import com.brarato.ext.setCorner
import com.brarato.ext.setDrawableStart
import com.brarato.ext.setTintColor
import com.brarato.ext.setTintDrawable
import com.brarato.ext.setVisible
import com.brarato.modules.promotion.data.PromotionFlavorEnum
import com.brarato.modules.promotion.data.PromotionStatusEnum
import com.brarato.modules.promotion.data.response.PromotionOnlineOfflineRep
import com.brarato.modules.promotion.utils.PromotionFlavorUtil

/**
 *
 * 上下架adapter
 */
class PromotionOnlineOfflineAdapter(private val type: PromotionStatusEnum, private val isOnline: Boolean) : BaseQuickAdapter<PromotionOnlineOfflineRep, BaseViewHolder>(R.layout.promotion_item_online_offline)  {

    /**
     * Stays null until setPromotionFlavorEnum is called, and is passed unchanged to the status
     * lookup on every bind.
     */
    private var promotionFlavorEnum:PromotionFlavorEnum?=null
    override fun convert(helper: BaseViewHolder, item: PromotionOnlineOfflineRep) {
        val onlineOfflineDropdown = type != PromotionStatusEnum.UNFINISH
        // Zero and null both show the negotiable text. Any other value is shown with a percent
        // sign, so 5.0F gives 5.0%.
        val commissionText=if (item.commissionValue != null&&item.commissionValue!=0F) item.commissionValue.toString() + "%" else "面议"//佣金显示文字
        // Only a null commission can hide the label, and only for the UNFINISH type or the online
        // list. A zero commission stays visible with the negotiable text.
        val isCommissionHidden = (type==PromotionStatusEnum.UNFINISH||isOnline)
                &&item.commissionValue==null//为true时隐藏佣金
        // These two child views report clicks through the adapter's item child click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.roundedIv)
                .addOnClickListener(R.id.ll_more)
                .setText(R.id.tv_address, item.addressFull.orEmpty())//置空
                .setText(R.id.description, item.houseInfoStr)
                .setText(R.id.tv_commission,"佣金" + commissionText)
                .setText(R.id.tv_state, when (item.houseStatus) {
                    1 -> if (item.vacantDays != 0) "空置${item.vacantDays}天" else "空置"
                    2 -> "空房不可租"
                    5 -> "在租中"
                    else -> ""
                })
                .setTextColor(R.id.tv_state,ContextCompat.getColor(mContext,if (item.houseStatus==1) R.color.alert else R.color.fontLight))
                .setChecked(R.id.cb_choice,item.isCheck)
                .setGone(R.id.cb_choice,onlineOfflineDropdown||!isOnline)
                .setGone(R.id.tv_commission,!isCommissionHidden)
        //不完整描述/失败原因
        val failReason=helper.getView<TextView>(R.id.tv_extra)
            failReason.apply {
                // Any type other than UNFINISH shows the failure reason in alert colours, while
                // UNFINISH shows the incomplete items in yellow.
                text = if (onlineOfflineDropdown) item.failedReason else item.uncompletedItem
                setTextColor(ContextCompat.getColor(mContext,if (onlineOfflineDropdown)R.color.alert else R.color.labelYellow))
                setBackgroundResource(if (onlineOfflineDropdown)R.drawable.corners_solid_alert008_r2 else R.drawable.corners_solid_lableyellow008_r2)
                setDrawableStart(if (onlineOfflineDropdown)R.drawable.ic_tips_warning_alert else R.drawable.ic_tips_warning_yellow)
                // The line is hidden when the text chosen above is null or empty.
                setVisible(if (onlineOfflineDropdown)!item.failedReason.isNullOrEmpty() else !item.uncompletedItem.isNullOrEmpty())
            }
        //加载图片
        val image=helper.getView<ImageView>(R.id.roundedIv)
        image.setCorner(2f)
        if (item.thumbnail.isNullOrEmpty()){
            image.setImageResource(R.drawable.temp_img)
        }else{
            image.loadUrl(item.thumbnail)
        }

        //获取状态
        unChangeStatus(helper,PromotionFlavorUtil.getStateStr(item,promotionFlavorEnum))

        helper.itemView.findViewById<TextView>(R.id.tv_more).setTextColor(ThemeCache.primary)
        helper.itemView.findViewById<ImageView>(R.id.iv_more).setTintColor()
    }

    private fun unChangeStatus(helper: BaseViewHolder,statusStr:String?){
        val cb = helper.getView<CheckBox>(R.id.cb_choice)
        val ll_loading=helper.getView<LinearLayout>(R.id.ll_loading)
        val iv_loading=helper.getView<ImageView>(R.id.iv_loading)
        val tv_loading=helper.getView<TextView>(R.id.tv_loading)
        val choiceDrawable = mContext.getDrawable(R.drawable.icon_choice)?.setTintDrawable()
        // A non-null status marks the row as being processed. The loading row appears with a
        // spinning icon, and the unchecked checkbox image changes to the light variant. Both
        // branches set visibility and background, so a recycled row does not keep the other state.
        if (statusStr!=null){
            ll_loading.visibility=View.VISIBLE
            cb.background=ResourceUtil.getSelectedDrawable(choiceDrawable!!, mContext.getDrawable(R.drawable.icon_choice_light)!!)
            iv_loading.rotateRepeat()
            tv_loading.text=statusStr
        }else{
            ll_loading.visibility=View.GONE
            cb.background=ResourceUtil.getSelectedDrawable(choiceDrawable!!, mContext.getDrawable(R.drawable.icon_choice_not)!!)
        }
    }

    /**
     * Does not refresh the list, so only rows bound after this call use the new flavor.
     */
    fun setPromotionFlavorEnum(type:PromotionFlavorEnum){
        promotionFlavorEnum=type
    }

}
