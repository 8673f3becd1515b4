/*
 * Shows a limit dialog built from a JSON error message. The title, msg, type, button and
 * hasPermission fields are read when the object is constructed and applied to the layout in
 * onCreate. When hasPermission is true, the dialog offers a cancel button and a purchase button
 * that opens a Flutter route chosen by type. Otherwise only an acknowledge button is shown, and it
 * just dismisses. Callers pass the raw message string to the companion show.
 */
package com.brarato.modules.contract_tenant.view

import android.os.Bundle
import android.widget.FrameLayout
import com.brarato.base.context.CTX
import com.brarato.base.utils.ext.dp
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.DialogServiceLimitBinding
import com.brarato.ext.getBoolean
import com.brarato.ext.getInt
import com.brarato.ext.getString
import com.brarato.ext.setVisible
import com.brarato.ext.toJsonObject
import faraday.pushFlutter
import faraday.bridge.FlutterRoute

/**
 * The dialog is attached to whatever activity CTX.stackTop() returns when the dialog is created.
 */
class ServiceLimit(errorMsg: String) : BaseDialog(CTX.stackTop()) {

    private val json = errorMsg.toJsonObject()

    private val title = json.getString("title")
    private val msg = json.getString("msg")
    /**
     * A missing type defaults to 0, a missing button to a built-in label and a missing
     * hasPermission to false. Title and msg may stay null.
     */
    private val type = json.getInt("type") ?: 0
    private val btn = json.getString("button") ?: "去购买"
    private val hasPermission = json.getBoolean("hasPermission") ?: false

    companion object {
        fun show(msg: String) {
            ServiceLimit(msg).show()
        }
    }

    private lateinit var binding: DialogServiceLimitBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogServiceLimitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        (binding.container.layoutParams as FrameLayout.LayoutParams).apply {
            leftMargin = 32.dp
            rightMargin = 32.dp
            binding.container.layoutParams = this
        }
        binding.titleTxt.paint.isFakeBoldText = true
        binding.titleTxt.text = title
        binding.msgTxt.text = msg
        binding.msgTxt.setLineSpacing(0f, 1.0f)
        if (hasPermission) {
            binding.negativeBtn.setVisible(true)
            binding.negativeBtn.text = "取消"
            binding.positiveBtn.text = btn
        } else {
            binding.negativeBtn.setVisible(false)
            binding.positiveBtn.text = "我知道了"
        }
        binding.positiveBtn.setOnClickListener {
            if (hasPermission) {
                // Type 0 opens the purchase home route. Any other value, for example 2, opens the
                // replenish route with that type.
                if (type == 0) {
                    context.pushFlutter(FlutterRoute.PurchaseHomeRoute(type))
                } else {
                    context.pushFlutter(FlutterRoute.PurchaseReplenish(type, null))
                }
            }
            // Dismisses in every case, after any navigation.
            dismiss()
        }
        binding.negativeBtn.setOnClickListener {
            dismiss()
        }
    }
}
