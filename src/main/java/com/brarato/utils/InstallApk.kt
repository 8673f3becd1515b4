package com.brarato.utils

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 安装包下载与安装
 */
object InstallApk {

    /**
     * Downloads [url] into the public Downloads folder as [fileName], reporting the percentage
     * (0..100) on the main thread; 100 is reported once the file is complete. If the download or
     * the write fails, [onFailed] runs on the main thread instead.
     */
    fun getApk(url: String, fileName: String, onFailed: (() -> Unit)? = null, onProgress: (Long) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                directory.mkdirs()
                val file = File(directory, fileName)
                val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                if (!response.isSuccessful) {
                    response.close()
                    throw Exception("unexpected response code ${response.code}")
                }
                val body = response.body ?: throw Exception("response body is null")
                val total = body.contentLength()
                var read = 0L
                var last = -1L
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8 * 1024)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            read += n
                            val percent = if (total > 0) read * 100 / total else 0L
                            if (percent != last && percent < 100) {
                                last = percent
                                withContext(Dispatchers.Main) { onProgress(percent) }
                            }
                        }
                    }
                }
                withContext(Dispatchers.Main) { onProgress(100L) }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { onFailed?.invoke() }
            }
        }
    }

    /**
     * Opens the system installer for [file].
     */
    fun installApk(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileProvider", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
