/*
 * Asks for notification access: after closing itself, the positive button starts the settings
 * screen that settingsIntent builds for this app's package.
 */
package com.brarato.ui.widget.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.DialogNoticeSettingBinding

/**
 * Asks the user to turn on notifications: the positive button opens the app's notification
 * settings, the negative one just closes the dialog.
 */
class NoticeSettingDialog(context: Context) : BaseDialog(context) {
    private lateinit var binding: DialogNoticeSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogNoticeSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvNegative.setOnClickListener { dismiss() }
        binding.tvPositive.setOnClickListener {
            // The dialog is dismissed first; its context is still usable for starting the settings
            // screen.
            dismiss()
            context.startActivity(settingsIntent(context))
        }
    }

    private fun settingsIntent(context: Context): Intent {
        // ACTION_APP_NOTIFICATION_SETTINGS exists only from API 26, so older systems get the app
        // details page, addressed by a package: URI.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        }
        // NEW_TASK lets the intent start from a Context that is not an Activity.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
