/*
 * Bottom-anchored dialog whose buttons each close it after acting: the call button dials the
 * service number, the WeChat button sends an open-chat request through WXUtils.
 */
package com.brarato.ui.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.DialogCutomerServiceBinding
import com.brarato.ext.dial
import com.brarato.utils.WXUtils
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat

/**
 * 联系客服: call the service line, open the WeChat customer-service chat, or cancel
 * (layout dialog_cutomer_service).
 */
class CustomerService(context: Context) : BaseDialog(context) {

    private lateinit var binding: DialogCutomerServiceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCutomerServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.callBtn.setOnClickListener {
            context.dial("021-55501234")
            dismiss()
        }
        binding.wxBtn.setOnClickListener {
            // Without WeChat installed no request is sent; an error is shown and the dialog still
            // closes.
            if (WXUtils.isWXAppInstalled()) {
                WXUtils.wxApi.sendReq(WXOpenCustomerServiceChat.Req().apply {
                    corpId = "YOUR_CORP_ID"
                    url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
                })
            } else {
                showError("您未安装微信应用")
            }
            dismiss()
        }
        binding.cancelBtn.setOnClickListener { dismiss() }
    }

    /**
     * Reports Gravity.BOTTOM as this dialog's gravity to BaseDialog.
     */
    override fun gravity() = Gravity.BOTTOM
}
