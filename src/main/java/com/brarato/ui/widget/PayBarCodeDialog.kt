/*
 * A dialog anchored at the bottom that shows the company's payment code image next to the user's
 * avatar. onCreate inflates the layout, starts a network request for the image URL keyed by
 * UserCache.companyId, and wires the buttons. The share button passes a bitmap captured from
 * ll_share_container to WXShareUtils.shareBitmap. The download button asks for confirmation before
 * saving that capture, and both cancelBtn and v_border dismiss the dialog.
 */
package com.brarato.ui.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.capture
import com.brarato.ext.loadRoundImage
import com.brarato.ext.loadUrl
import com.brarato.ext.save
import com.brarato.ext.setVisible
import com.brarato.modules.contract.service.entity.response.KVResponse
import com.brarato.utils.WXShareUtils

import io.reactivex.Observable

import kotlinx.android.synthetic.main.dialog_pay_bar_code.*

import retrofit2.http.GET
import retrofit2.http.Path

//获取支付二维码
class PayBarCodeDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_bar_code)

        wxBtn.setVisible(true)

        // The request is started before the listeners are set; the image appears only once the
        // response arrives.
        getPayBarCode()
        wxBtn.setOnClickListener {
            WXShareUtils.shareBitmap(ll_share_container.capture())
        }
        downloadBtn.setOnClickListener {
            toSavePayBarCode(ll_share_container)
        }
        cancelBtn.setOnClickListener { dismiss() }

        // The check ensures photo is non-null and non-empty before the assertion, so the avatar is
        // left unloaded when there is no photo.
        if (!UserCache.photo.isNullOrEmpty()) {
            avatarImg.loadRoundImage(UserCache.photo!!)
        }

        v_border.setOnClickListener { dismiss() }
    }

    //获取二维码
    private fun getPayBarCode() {
        // The response's v field is passed to loadUrl as the image address for img_pay_code.
        Net.rxRetrofit.create(PayCode::class.java).getPayBarCodeImg(UserCache.companyId)
                .enqueue(null) { it ->
                    img_pay_code.loadUrl(it.v)
                }
    }

    /**
     * Retrofit service; companyId is substituted into the {companyId} segment of the path.
     */
    interface PayCode {
        @GET("commons/company-qa-code/{companyId}")
        fun getPayBarCodeImg(@Path(value = "companyId") companyId: Int): Observable<KVResponse>
    }

    private fun toSavePayBarCode(view: View) {
        // The container is captured only after the user confirms, so the saved image shows the
        // dialog at that moment, and the boolean from save() picks the message.
        TipDialog(context).show("提示", "保存二维码到相册", "取消", "保存") {
            if (view.capture().save()) {
                showMsg("保存成功")
            } else {
                showMsg("保存失败")
            }
        }
    }

    /**
     * Gives Gravity.BOTTOM as the dialog's gravity; anim() supplies the matching AnimFromBottom
     * style.
     */
    override fun gravity(): Int {
        return Gravity.BOTTOM
    }

    override fun anim(): Int {
        return R.style.AnimFromBottom
    }
}
