/*
 * Shows a consent dialog for the user agreement and privacy policy that cannot be cancelled. Its
 * two buttons report the answer through the listener stored by show(listener), then dismiss. The
 * message is a rich text whose two bracketed titles are links, one to the agreement page and one
 * to the privacy page.
 */
package com.brarato.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.FrameLayout
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.getDp
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.DialogPrivacyBinding
import com.brarato.ext.aboutService
import com.brarato.ext.checkPrivacy
import com.brarato.ext.click
import com.brarato.ext.findColor
import com.brarato.ext.RichText

class PrivacyDialog(context: Context) : BaseDialog(context) {
    /**
     * Stays null when the plain show() is used, and then the buttons only dismiss the dialog.
     */
    private var listener: ((Boolean) -> Unit)? = null
    private lateinit var binding: DialogPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The 32 dp side margins are converted to pixels; the params must be assigned back for the
        // change to take effect, and the cast needs the container's parent to be a FrameLayout.
        val params = binding.container.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = getDp(32)
        params.rightMargin = getDp(32)
        binding.container.layoutParams = params
        // Back presses and outside taps cannot close the dialog, so the user must pick one of the
        // two buttons.
        setCancelable(false)

        // RichText joins the plain strings and the two click spans in order; both links use the
        // alert color.
        val privacyTxt = RichText(
            "请务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：\n",
            "为向你提供房源管理、消息推送等服务，我们将按照《隐私政策》所述目的、方式和范围收集和使用你的个人信息，包括：设备信息（设备标识、系统版本）、网络信息、位置信息（使用地图与定位功能时）、相册/相机信息（你主动上传时）及操作日志；用于账号登录与身份验证、消息推送、故障排查与安全保障。\n",
            "未经你的同意，我们不会收集、使用你的个人信息，也不会向第三方提供。\n",
            "你可以在设置中查看、变更、删除个人信息并管理你的授权。\n",
            "你可阅读",
            click(
                "《用户协议》",
                findColor(R.color.alert),
                false,
            ) {
                context.aboutService()
            },
            "，",
            click(
                "《隐私政策》",
                findColor(R.color.alert),
                false,
            ) {
                context.checkPrivacy()
            },
            "了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"
        )
        binding.msgTxt.text = privacyTxt
        // Click spans get taps only with LinkMovementMethod; the transparent highlight removes the
        // tinted background shown while a link is pressed.
        binding.msgTxt.movementMethod = LinkMovementMethod.getInstance()
        binding.msgTxt.highlightColor = Color.TRANSPARENT
        binding.negativeBtn.setOnClickListener {
            listener?.invoke(false)
            dismiss()
        }
        binding.positiveBtn.setTextColor(ThemeCache.primary)
        binding.positiveBtn.setOnClickListener {
            listener?.invoke(true)
            dismiss()
        }

    }

    /**
     * The listener is stored before show(), so it is already in place when onCreate wires up the
     * buttons.
     */
    fun show(listener: (Boolean) -> Unit) {
        this.listener = listener
        show()
    }
}
