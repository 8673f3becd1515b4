/*
 * Runs a camera barcode scanner whose zbar view reports back through the QRCodeView.Delegate
 * callbacks implemented here. The binding field is assigned only in buildView, so that must run
 * before onCreate reads it. onStart checks the camera permission and then starts the camera and
 * scanning, while onStop turns the light off and stops the camera. A decoded result is handed to
 * pop under the key "code", and the activity then finishes. flashFlag is shared by the flash
 * button and onStop so that the icon and the light stay in step.
 */
package com.brarato.modules.meter.ui.activity

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.dp
import com.brarato.base.utils.toast
import com.brarato.databinding.ActivityQrCodeScannerBinding
import com.brarato.ext.getString
import com.brarato.ext.hasGrant
import com.brarato.ext.onClick
import faraday.utils.pop

class QRScannerActivity : BaseActivity(), QRCodeView.Delegate {
    private lateinit var binding: ActivityQrCodeScannerBinding
    /**
     * Tracks whether the flashlight is on. The button toggles it and onStop resets it to false.
     */
    private var flashFlag: Boolean = false
    private lateinit var tipText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = intent.getString("title", "扫一扫")
        setToolbar(title, binding.toolbar)

        binding.zbarView.setDelegate(this)
        // BarcodeType.ALL with null hints lets the view decode every supported format, not only QR
        // codes.
        binding.zbarView.setType(BarcodeType.ALL, null)

        tipText = TextView(context).apply {
            text = intent.getString("tip", "将取景框对准二维码，即可自动扫描")
            textSize = 16f
            setTextColor(Color.parseColor("#99FFFFFF"))
        }

        // -2 for both sizes is WRAP_CONTENT. Only horizontal centring is set here; the vertical
        // position is set in onWindowFocusChanged.
        binding.reContainer.addView(tipText, RelativeLayout.LayoutParams(-2, -2).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        })

        binding.btnFlash.onClick {
            flashFlag = !flashFlag
            if (flashFlag) {
                binding.zbarView.openFlashlight()
            } else {
                binding.zbarView.closeFlashlight()
            }
            binding.btnFlash.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (flashFlag) R.drawable.icon_flash_open else R.drawable.icon_flash_close
                )
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Sizes are read only once the window has focus, and a loss of focus leaves the layout
        // unchanged.
        if (!hasFocus) return
        // Centre the scan box vertically and place the tip just below it
        val scanBox = binding.zbarView.scanBoxView
        // For example, a 1600 px view with a 600 px box gives topOffset 500, so the tip sits at
        // 500 + 600 + 20.dp.
        val topOffset = (binding.zbarView.height - scanBox.rectHeight) / 2
        scanBox.setTopOffset(topOffset)
        tipText.layoutParams = (tipText.layoutParams as RelativeLayout.LayoutParams)
            .apply { topMargin = topOffset + scanBox.rectHeight + 20.dp }
    }

    override fun onStart() {
        super.onStart()
        // The check runs on every start, so a permission revoked while the activity is stopped
        // also closes it.
        val hasGrant: Boolean = hasGrant(Manifest.permission.CAMERA)
        if (!hasGrant) {
            toast("请在设置中开启相机权限后重试")
            finish()
            return
        }
        binding.zbarView.startCamera()
        binding.zbarView.startSpotAndShowRect()
    }

    override fun onStop() {
        // Switching the light off and resetting the icon means a later restart matches flashFlag
        // being false.
        if (flashFlag) {
            binding.zbarView.closeFlashlight()
            flashFlag = false
            binding.btnFlash.setImageResource(R.drawable.icon_flash_close)
        }
        binding.zbarView.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        binding.zbarView.onDestroy()
        super.onDestroy()
    }

    override fun buildView(): View {
        binding = ActivityQrCodeScannerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // A null result is ignored and the activity stays open.
        result ?: return
        Log.e("-------------onScanQRCodeSuccess:", result)
        pop(Pair("code", result))
        finish()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        val tipText = binding.zbarView.scanBoxView.tipText
        // The dark hint line is appended once, and the contains check stops it being added twice.
        // When light returns, it is cut off together with everything after it.
        if (isDark) {
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                binding.zbarView.scanBoxView.tipText =
                    "$tipText\n环境过暗，请打开闪光灯"
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                val tip = tipText.substring(0, tipText.indexOf("\n环境过暗，请打开闪光灯"))
                binding.zbarView.scanBoxView.tipText = tip
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e("QRScannerActivity", "打开相机出错")
        // The work is posted to the UI thread. The isFinishing and isDestroyed check skips the
        // toast and finish once the activity is already closing.
        runOnUiThread {
            if (!isFinishing && !isDestroyed) {
                toast("无法打开相机，请检查相机权限或是否被其他应用占用后重试")
                finish()
            }
        }
    }
}
