package com.brarato.ui.widget

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.brarato.base.cache.UserCache
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.DialogPicCheckCodeBinding
import com.brarato.modules.login.CheckCodeApi
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.net.network
import com.brarato.net.onError

/**
 * Picture-code check before an SMS code is sent to phoneNum: shows the picture from the server
 * (tap it for a new one), and sends the SMS with the typed code; onSent runs once the server
 * accepted it. toLogin, toFindPsd and toCheckPhone pick the purpose of the code.
 */
class PicCodeDialog(private val activity: FragmentActivity, private val phoneNum: String) : BaseDialog(activity) {
    private lateinit var binding: DialogPicCheckCodeBinding
    private var type = TYPE_LOGIN
    private var uniqueId: String? = null
    private var onSent: (() -> Unit)? = null

    fun toLogin(onSent: () -> Unit) = show(TYPE_LOGIN, onSent)

    fun toFindPsd(onSent: () -> Unit) = show(TYPE_FIND_PASSWORD, onSent)

    fun toCheckPhone(onSent: () -> Unit) = show(TYPE_CHECK_PHONE, onSent)

    private fun show(type: Int, onSent: () -> Unit) {
        this.type = type
        this.onSent = onSent
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPicCheckCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.codeImg.setOnClickListener { loadPicture() }
        binding.cancelBtn.setOnClickListener { dismiss() }
        binding.confirmBtn.setOnClickListener { send() }
        loadPicture()
    }

    private fun loadPicture() {
        activity.network {
            val response = Net.jsonRetrofit.create(CheckCodeApi::class.java).getPicCode(type)
            uniqueId = response.uniqueId
            // The picture may come as a data URI; only the part after the comma is Base64.
            val bytes = Base64.decode(response.imgBase64Str.substringAfter(","), Base64.DEFAULT)
            binding.codeImg.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }.onError { _, msg ->
            showError(msg)
        }
    }

    private fun send() {
        val code = binding.codeTxt.text.toString().trim()
        val id = uniqueId
        if (code.isEmpty() || id == null) {
            showError("请输入图形验证码")
            return
        }
        activity.loading {
            Net.jsonRetrofit.create(CheckCodeApi::class.java)
                .sendSMS(id, phoneNum, type, code, UserCache.companyId)
            dismiss()
            onSent?.invoke()
        }.onError { _, msg ->
            showError(msg)
            // A used or wrong picture code is spent: show a new one.
            binding.codeTxt.setText("")
            loadPicture()
        }
    }

    companion object {
        const val TYPE_LOGIN = 1
        const val TYPE_FIND_PASSWORD = 2
        const val TYPE_CHECK_PHONE = 3
    }
}
