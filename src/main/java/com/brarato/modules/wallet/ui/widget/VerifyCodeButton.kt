package com.brarato.modules.wallet.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The button that asks for an SMS code: once pressed it waits 60 seconds ("重新获取(59s)") before it
 * can ask again. The page removes its countdown when it closes.
 */
class VerifyCodeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextView(context, attrs, defStyleAttr) {

    private var seconds = 0

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            seconds--
            if (seconds > 0) {
                text = "重新获取(${seconds}s)"
                postDelayed(this, 1000)
            } else {
                text = "获取验证码"
                isEnabled = true
            }
        }
    }

    /** Starts the countdown after a code was asked for. */
    fun requestSendVerifyNumber() {
        isEnabled = false
        seconds = 60
        text = "重新获取(${seconds}s)"
        postDelayed(runnable, 1000)
    }

    fun removeRunable() {
        removeCallbacks(runnable)
    }
}
