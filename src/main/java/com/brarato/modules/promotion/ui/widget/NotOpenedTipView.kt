/*
 * A RelativeLayout that inflates the "feature not opened" layout into itself and fills in its
 * image, title, hint and tip text. The init block styles the contact button with the theme's
 * primary color and makes it show a CustomerService dialog. setApprovalMeterTip adds a white
 * background, its own image and an extra tip, and hides the button. setPromotionFlavor only
 * rewrites the title and hint, so the inflated image and visible button stay. Every private helper
 * looks up its child by id on each call, so it relies on the inflate in init having run.
 */
package com.brarato.modules.promotion.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.ext.findColor
import com.brarato.modules.promotion.data.PromotionFlavorEnum
import com.brarato.ui.widget.dialog.CustomerService

/**
 *  @description : 功能未开启提示页
 */
class NotOpenedTipView constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.empty_view_not_open, this, true)
        // The fill color is read from ThemeCache.primary once, when the view is built, not on each
        // display.
        findViewById<TextView>(R.id.tv_connect).background = ResourceUtil.createShapeDrawable(
            solidColor = ThemeCache.primary, radius = 4f
        )
        findViewById<TextView>(R.id.tv_connect).setOnClickListener {
            CustomerService(context).show()
        }
    }

    /**
     * These setters touch separate children, so their order does not matter. The contact button is
     * hidden because the hint points to a setting elsewhere instead of to customer service.
     */
    fun setApprovalMeterTip() {
        setPageBackgroundColor(R.color.white)
        setDrawable(R.drawable.tip_meter_approval)
        setTitle("功能未开启")
        setContent("前往PC后台\"常用设置-抄表审批\"开启功能")

        setTip("该功能适用于场景： \n" +
                "① 有严格的管理流程，抄表员与账单审批员通常是2个角色； \n" +
                "② 管家会一次性抄表，随后根据情况逐个调整账单日期与金额后再生成账单。")
        setConnectBtnVisible(false)
    }

    /**
     * The recommendation channel [type] is not opened for this company: the contact button stays
     * so it can be opened through customer service.
     */
    fun setPromotionFlavor(type: PromotionFlavorEnum?) {
        // With a null type the prefix is empty, so the title is just the notOpen string.
        setTitle((type?.typeName ?: "") + context.getString(R.string.notOpen))
        setContent("请联系客服开通该渠道")
    }

    private fun setDrawable(resId: Int) {
        findViewById<ImageView>(R.id.iv_empty).setImageResource(resId)
    }

    private fun setTitle(s: String) {
        findViewById<TextView>(R.id.tv_title).text = s
    }

    private fun setContent(s: String) {
        findViewById<TextView>(R.id.tv_hint).text = s
    }

    private fun setPageBackgroundColor(color: Int) {
        findViewById<RelativeLayout>(R.id.whole).setBackgroundColor(findColor(color))
    }

    /**
     * INVISIBLE rather than GONE, so the hidden button still takes up its space in the layout.
     */
    private fun setConnectBtnVisible(show: Boolean) {
        findViewById<TextView>(R.id.tv_connect).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only this method makes tv_tip visible and nothing here hides it again, so once set, the tip
     * stays shown for the life of the view.
     */
    private fun setTip(string: String) {
        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).text = string
    }

}
