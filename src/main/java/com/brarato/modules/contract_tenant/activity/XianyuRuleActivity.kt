/*
 * Shows a rules screen built from a remote image and an apply button whose state comes from two
 * intent extras. Glide downloads the image to a file, which is shown through a file URI. Tapping
 * apply opens a confirmation dialog. Confirming sends the application request inside a loading
 * block and ends with a success or failure dialog. The button's state is chosen once in onCreate:
 * effectiveDays is checked before checkState.
 */
package com.brarato.modules.contract_tenant.activity

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.findColor
import com.brarato.ext.getAlert
import com.brarato.ext.getInt
import com.brarato.ext.RichText
import com.brarato.ext.setVisible
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.view.TipDrawableDialog
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.net.onError
import kotlinx.android.synthetic.main.activity_xuanyu_rule_layout.*
import java.io.File

class XianyuRuleActivity : BaseActivity() {
    /**
     * Read lazily from the "checkStatus" extra, defaulting to 0; only the value 1 changes the
     * button's look in onCreate.
     */
    private val checkState by lazy {
        intent.getInt("checkStatus", 0)
    }

    private val effectiveDays by lazy {
        intent.getInt("effectiveDays", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("标签权益规则")

        // downloadOnly hands back the cached File rather than a decoded Drawable, so the image is
        // set from that file's URI.
        Glide.with(this).downloadOnly().load(url).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                val uri = Uri.fromFile(resource)
                image.setImageURI(uri)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

        })

        // Any positive day count hides the button whatever checkState holds. With 0 days and
        // checkState 1 the button shows a review label and gets no click listener. Every other
        // state lets the user open the apply dialog.
        if (effectiveDays > 0) {
            tvApply.setVisible(false)
        } else {
            if (checkState == 1) {
                tvApply.text = "审核中"
                tvApply.setBackgroundColor(findColor(R.color.fontLight))
            } else {
                tvApply.setOnClickListener { onNext() }
            }
        }
    }

    private fun onNext() {
        val rich = RichText("申请后获得", getAlert("7天"), "权益，每签1单权益+7天\n申请后需绑定企业支付宝")
        TipDrawableDialog(this).title("申请\"在线签约\"标签").message(rich)
            .negativeTxt("取消").positiveTxt("申请").onPositive {
                onApply()
            }.show()
    }

    private fun onApply() {
        // The success dialog follows applyOnlineSign, so it is only reached when that call
        // completes; failures are routed to onError, which shows the returned message.
        loading {
            val api = Net.jsonRetrofit.create(ContractApi::class.java)
            api.applyOnlineSign()
            TipDrawableDialog(this@XianyuRuleActivity).titleDrawable(
                "申请成功",
                R.drawable.ic_success,
                ThemeCache.primary
            ).message("您已获得7天\"在线签约\"标签\n请联系BD绑定企业支付宝")
                .positiveTxt("我知道了").show()
        }.onError { _, message ->
            TipDrawableDialog(this).titleDrawable(
                "申请失败",
                R.drawable.ic_falied,
                findColor(R.color.alert)
            ).message(message)
                .positiveTxt("我知道了").show()
        }
    }

    override fun buildView(): Int {
        return R.layout.activity_xuanyu_rule_layout
    }

    companion object {
        private const val url = "https://static.cdn.example/fish_activity_switch.png"
    }
}
