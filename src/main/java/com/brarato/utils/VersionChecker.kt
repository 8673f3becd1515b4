/*
 * Fetches upgrade info from a network API on the main scope, publishes it to Flutter and then
 * decides whether to show an upgrade dialog. checkUpdate drives the flow: a failed request ends
 * silently, otherwise notifyFlutterData stores the state in preferences through the pref delegate
 * before showManual or showAuto picks the dialog path. The dialog either downloads the APK through
 * InstallApk under a timestamped name and installs it at 100 percent, or opens an external link.
 * Dismissing it with the cancel button or a back press stamps updateDate, so automatic checks stay
 * quiet for the rest of that day. The companion properties live in preferences, so every instance
 * shares them.
 */
package com.brarato.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.method.ScrollingMovementMethod
import android.widget.FrameLayout
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.prefFile
import com.brarato.base.utils.shape
import com.brarato.base.utils.setSolid
import com.brarato.base.utils.ext.dp
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.DialogUpgradeBinding
import com.brarato.ext.format
import com.brarato.ext.setVisible
import com.brarato.net.Net
import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter
import java.io.File
import java.util.Date
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Property stored in the "yxr_prefs" preference file under the property's name.
 */
private inline fun <reified T : Any> pref(default: T): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        // Opened lazily, so the preference file is read only on the first property access.
        private val prefs: SharedPreferences by lazy { prefFile("yxr_prefs") }

        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            val value = prefs.all[property.name]
            // Reified T makes this a real type check, so a missing key or a value of another type
            // yields default; a String stored under a Boolean property's name returns false.
            return if (value is T) value else default
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val name = property.name
            // Each write is applied asynchronously; any type besides these five throws.
            when (value) {
                is String -> prefs.edit().putString(name, value).apply()
                is Boolean -> prefs.edit().putBoolean(name, value).apply()
                is Int -> prefs.edit().putInt(name, value).apply()
                is Float -> prefs.edit().putFloat(name, value).apply()
                is Long -> prefs.edit().putLong(name, value).apply()
                else -> throw Exception("Unsupported Type")
            }
        }
    }

class VersionChecker(val activity: Context) {

    fun checkUpdate(isManual: Boolean = false) {
        MainScope().launch {
            val response = try {
                Net.jsonRetrofit.create(UpgradeApi::class.java).checkUpdate()
            } catch (e: Exception) {
                // Any request failure ends the check with no message, even for a manual check.
                return@launch
            }

            // Flutter is updated before any dialog decision, so it receives the state even when no
            // dialog appears.
            notifyFlutterData(response)

            if (isManual) {
                showManual(response)
            } else {
                showAuto(response)
            }
        }
    }

    /**
     * push update data to flutter
     */
    private fun notifyFlutterData(response: UpgradeInfo) {
        hasNewVersion = response.hasNewVersion
        // An empty server version keeps the stored lastVersion, which starts as the built-in
        // version.
        if (response.version.isNotEmpty()) {
            lastVersion = response.version
        }
        notifyFlutter(
            NotificationKey.Upgrade, "hasNewVersion" to hasNewVersion,
            "version" to version, "lastVersion" to lastVersion
        )
    }

    /**
     * auto check update
     */
    private fun showAuto(response: UpgradeInfo) {
        // Forced upgrades skip the once-a-day gate below.
        if (response.forceUpgrade && response.hasNewVersion) {
            showDialog(response)
            return
        }
        // updateDate is compared with today's formatted date, so a dialog cancelled yesterday
        // reappears today, while one cancelled today does not.
        if (response.hasNewVersion) {
            // 每天重新弹出一次
            if (updateDate == "" || updateDate != Date().format()) {
                showDialog(response)
            }
        }
    }

    private fun showManual(response: UpgradeInfo) {
        if (response.hasNewVersion) {
            showDialog(response)
        } else {
            showMsg("当前已经是最新版本!")
        }
    }

    /**
     * show upgrade dialog
     */
    private fun showDialog(response: UpgradeInfo) {
        val dialog = UpgradeDialog(response)
        // Fires on back press when the dialog is cancelable; a forced dialog turns that off in
        // onCreate.
        dialog.setOnCancelListener {
            updateDate = Date().format()
        }
        dialog.show()
    }

    /**
     * Inner so it can use the outer activity as its context.
     */
    inner class UpgradeDialog(val info: UpgradeInfo) : BaseDialog(activity) {

        private lateinit var binding: DialogUpgradeBinding

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            binding = DialogUpgradeBinding.inflate(layoutInflater)
            setContentView(binding.root)
            val params = binding.container.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = 32.dp
            params.rightMargin = 32.dp
            binding.container.layoutParams = params
            // Outside touches never close it; forced upgrades also hide cancel and block back.
            setCanceledOnTouchOutside(false)

            if (info.forceUpgrade) {
                binding.cancelBtn.setVisible(false)
                setCancelable(false)
            }
            binding.titleTxt.text = String.format("版本更新 %s", info.version)
            // Hyphens become line breaks, so "a-b" shows two lines, and the movement method lets
            // long text scroll.
            binding.infoTxt.text = info.changeLog.replace("-", "\n")
            binding.infoTxt.movementMethod = ScrollingMovementMethod.getInstance()

            binding.cancelBtn.setOnClickListener {
                // dismiss does not fire the cancel listener, so the date is recorded here
                // directly.
                updateDate = Date().format()
                dismiss()
            }

            binding.confirmBtn.background = shape {
                cornerRadius = 4f.dp
                setSolid(ThemeCache.primary)
            }

            binding.btnUpdate.background = shape {
                cornerRadius = 4f.dp
                setSolid(ThemeCache.color(R.color.white))
                setStroke(1.dp, ThemeCache.primary)
            }
            binding.btnUpdate.setTextColor(ThemeCache.primary)


            binding.confirmBtn.setOnClickListener {
                download()
            }

            binding.btnUpdate.setOnClickListener {
                // Opens the link in an external viewer instead of downloading inside the app.
                val uri = Uri.parse("https://download.example")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
                dismiss()
            }
        }

        private fun download() {
            val timestamp = Date().time
            // Takes the URL's last path segment, so ".../app.apk" becomes "app.apk", prefixed with
            // the current milliseconds as "<millis>_app.apk".
            val fileName = info.downloadURL.substring(info.downloadURL.lastIndexOf("/") + 1)
            val fileInfo = "${timestamp}_$fileName"

            // onFailed re-enables the button and restores its label; the trailing lambda receives
            // the progress percentage.
            InstallApk.getApk(info.downloadURL, fileInfo, onFailed = {
                binding.confirmBtn.isEnabled = true
                binding.confirmBtn.text = "立即更新"
                showMsg("文件下载失败，请重试")
            }) {
                // Kept disabled while progress arrives, so a second tap cannot start another
                // download.
                binding.confirmBtn.isEnabled = false
                val progress = "$it%"
                if (it < 100) {
                    binding.confirmBtn.text = progress
                }
                if (it == 100L) {
                    val directory =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    // Looks in the public Downloads directory under the same name given to getApk;
                    // when no file is found there, the dialog stays open.
                    val file = File(directory, fileInfo)
                    if (file.exists()) {
                        InstallApk.installApk(context, file)
                        dismiss()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Formatted date of the last cancel; empty until the first cancel.
         */
        var updateDate: String by pref("")
        var hasNewVersion: Boolean by pref(false)
        /**
         * Built-in version sent to Flutter and the default for lastVersion.
         */
        private const val version = "11.1.4"
        var lastVersion: String by pref(version)
    }
}
