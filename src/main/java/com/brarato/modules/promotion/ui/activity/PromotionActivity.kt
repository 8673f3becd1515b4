/*
 * Fetches the promotion detail when the screen is created, then draws the poster and enroll button
 * from the response flags. The response is kept in a field so the button's click handler can route
 * by it. Until the request succeeds, a tap that passes the permission check does nothing.
 */
package com.brarato.modules.promotion.ui.activity

import android.graphics.Color
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.dial
import com.brarato.ext.hasPermission
import com.brarato.ext.loadUrl
import com.brarato.ext.setVisible
import com.brarato.modules.promotion.data.api.PromotionApi
import com.brarato.modules.promotion.data.response.ActivityDetailResponse
import com.brarato.modules.promotion.ui.widget.XianYuNoSignDialog
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import kotlinx.android.synthetic.main.promotion_activity_promotion.*

class PromotionActivity : BaseActivity() {
    // Stays null until the detail request succeeds; onClick reads it through ?., so early taps are
    // ignored.
    private var activityDetailResponse: ActivityDetailResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("闲鱼在线租房")
        getPromotionInfo()
        btn.setOnClickListener { onClick() }
    }

    private fun getPromotionInfo() {
        Net.rxRetrofit.create(PromotionApi::class.java)
                .getPromotionDetail()
                .enqueue(this) { getPromotionSucceed(it) }
    }

    private fun getPromotionSucceed(r: ActivityDetailResponse){
        this.activityDetailResponse = r
        iv_bg.loadUrl(r.posterImgUrl)
        // The button is shown only when btnHiddenFlag is 2.
        btn.setVisible(r.btnHiddenFlag == 2)
        btn.text = r.enrollBtnDesc
        // A btnFlag of 3 gives a gray background; any other value gives orange.
        btn.setBackgroundColor(Color.parseColor(if ( r.btnFlag == 3) "#969DAA" else "#FF5A28" ))
    }


    private fun onClick(){
        // Without this permission, only the tip dialog is shown.
        if (!hasPermission("IDLEFISHACTIVITY_R")) {
            TipDialog(this).show("", context.getString(R.string.promotion_tip_open_activity_manage))
            return
        }
        activityDetailResponse?.apply {
            // If either flag is 0, the dialog whose action dials the number is shown. Otherwise a
            // btnFlag of 1 or 2 opens the house screen with that flag, and any other value does
            // nothing.
            if (openAlipayFlag == 0 || openChannelFlag == 0){
                XianYuNoSignDialog(context) {
                    this@PromotionActivity.dial("010-00000000")
                }.show()
            } else if (btnFlag == 1 || btnFlag == 2) {
                PromotionHouseActivity.actionStart(context, btnFlag)
            }
        }
    }

    override fun buildView() = R.layout.promotion_activity_promotion
}
