/*
 * Exposes an event stream that downloads an APK once Flutter listens. The download URL comes from
 * preferences, and progress is reported until the APK is installed. Each listen starts its own
 * download under a new timestamped file name. Events flow from the InstallApk progress callback to
 * the sink.
 */
package faraday.bridge

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import com.brarato.base.context.AppProvider
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.utils.InstallApk
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import java.io.File
import java.util.Date

/**
 *  下载app 事件通道
 */
object UpdateAppChannel {

    private lateinit var downloadChannel: EventChannel
    private val prefs: SharedPreferences by lazy {
        AppProvider.context.getSharedPreferences("flutter_cache", Context.MODE_PRIVATE)
    }

    fun register(messenger: BinaryMessenger) {

        downloadChannel = EventChannel(messenger, "flutter_reborn/apk_download_event")
        downloadChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                //通过activity 启动下载任务
                val mActivity = Faraday.getCurrentActivity()
                val apkPath = prefs.getString("downloadURL", "")
                // Both the stored URL and a current activity are required, since the activity is
                // later passed to the installer.
                if (apkPath.isNullOrEmpty() || mActivity == null) {
                    events?.error("-1", "下载的地址不能为空", null)
                    return
                }

                val apkName = "yxr_${Date().time}.apk"
                // Holds the last reported value so repeated callbacks are dropped; for example, 5,
                // 5, 12 sends only "5%" and "12%".
                var progress = 0L
                InstallApk.getApk(
                    apkPath,
                    apkName,
                    onFailed = { events?.error("-1", "下载失败", null) }
                ) {
                        if(it < 100L&&progress!=it){
                            progress = it
                            events?.success(mapOf("isDownload" to true,"progress" to "${progress}%"))
                 }
                    // On completion it sends isDownload false, then looks for the file in the
                    // public Downloads directory under the same name passed to getApk;
                    // installation is skipped if the file is absent.
                    if (it == 100L) {
                        events?.success(mapOf("isDownload" to false,"progress" to "100%"))
                        val apkFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        val apkFile = File(apkFilePath, apkName)
                        if (apkFile.exists())
                            InstallApk.installApk(mActivity, apkFile)
                    }

                }
            }

            override fun onCancel(arguments: Any?) {
            }
        })
    }
}
