/*
 * Queues downloads into the public Downloads folder with the system DownloadManager and reports on
 * them by polling. startDownload and download each build a request from the URL, work out the file
 * name and MIME type, enqueue it inside requireDownload and pass the id to queryProgress.
 * queryProgress polls the download's row on a background thread every 300 ms. It posts the
 * percent, success or failure to the main looper, so every callback runs there. simpleDownload
 * reduces startDownload to a single boolean result, and download turns completion into the local
 * file Uri.
 */
package com.brarato.utils

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import com.tencent.bugly.crashreport.CrashReport
import com.brarato.base.context.AppProvider
import com.brarato.ext.requireDownload
import io.sentry.Sentry
import kotlin.concurrent.thread

/**
 * 下载完成回调true，失败回调false
 */
fun Context.simpleDownload(url: String, callback: (Boolean) -> Unit) {
    // Only a progress value of exactly 100 counts as done. Lower percentages are ignored.
    startDownload(url, progress = {
        if (it == 100L) {
            callback.invoke(true)
        }
    }, onFailed = {
        callback.invoke(false)
    })
}

/**
 * 默认保存在下载文件夹中
 *
 * @param url 下载链接
 * @param name 包含扩展名的名称，如aadf.jpg，如果为null会取url最后
 * @param progress 下载进度 0-100
 */
fun Context.startDownload(url: String, name: String? = null,
                          progress: ((progress: Long) -> Unit)? = null,
                          onFailed: (() -> Unit)? = null
) {
    requireDownload {
        // Shadows the parameter so that a default can be filled in below.
        var name = name
        val uri = Uri.parse(url)
        if (uri == null) {
            CrashReport.postCatchedException(IllegalStateException("startDownload url is null, url: $url name: $name"))
            Sentry.capture(IllegalStateException("startDownload url is null, url: $url name: $name"))
            return@requireDownload
        }
        if (name == null) {
            // Falls back to the last segment of the URL path, so the path /files/b.jpg gives
            // b.jpg. A URL with no path segment gives unnamed.
            name = uri.lastPathSegment ?: "unnamed"
        }
        // substringAfterLast returns the whole string when it has no dot, so for a name like
        // readme the whole name is used as the extension in the lookup.
        val extension = name.substringAfterLast(".")
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

        val request = DownloadManager.Request(uri)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        request.setMimeType(mimeType)
        request.setTitle(name)
        // The notification shows during and after the download.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isMobileNetwork = connectivityManager.isActiveNetworkMetered
        request.setAllowedOverMetered(isMobileNetwork)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            request.allowScanningByMediaScanner()
        }

        val downloadManager = AppProvider.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = downloadManager.enqueue(request)
        // Polling starts only when a progress callback is given. Without one, onFailed is never
        // called either, because it is only passed through queryProgress.
        progress?.let { queryProgress(downloadManager, downloadId, it, onFailed) }
    }
}

/**
 * 默认保存在下载文件夹中
 *
 * @param url 下载链接
 * @param name 包含扩展名的名称，如aadf.jpg，如果为null会取url最后
 * @param callback 下载完毕返回Uri
 */
fun Context.download(url: String, name: String? = null, callback: (Uri) -> Unit, onFailed: (() -> Unit)? = null) {
    requireDownload {
        // Takes everything after the last slash. If the URL has no slash, lastIndexOf gives -1 and
        // the whole URL becomes the name.
        val fileName = name ?: url.substring(url.lastIndexOf("/") + 1)
        val extension = fileName.substringAfterLast(".")
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

        val request = DownloadManager.Request(Uri.parse(url))
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        request.setMimeType(mimeType)
        request.setTitle(fileName)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        val downloadManager = AppProvider.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = downloadManager.enqueue(request)
        // Progress below 100 is ignored here. At 100 the row is queried again to read its local
        // URI, and a missing column or a null value is reported through onFailed.
        queryProgress(downloadManager, downloadId, {
            if (it == 100L) {
                val c = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                c.moveToFirst()
                val fileIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                if (fileIndex == -1) {
                    c.close()
                    onFailed?.invoke()
                } else {
                    val local = c.getString(fileIndex)
                    c.close()
                    if (local != null) {
                        callback.invoke(Uri.parse(local))
                    } else {
                        onFailed?.invoke()
                    }
                }
            }
        }, onFailed)
    }
}

/**
 * 查询下载进度
 */
private fun queryProgress(
    manager: DownloadManager, id: Long,
    progress: (progress: Long) -> Unit, onFailed: (() -> Unit)? = null,
) {
    // Callbacks are posted through this handler so that they run on the main thread while the
    // polling stays on the worker thread.
    val mainHandler = Handler(Looper.getMainLooper())
    // Counts null query results in a row. It is reset to 0 whenever a row is read.
    var nullCursorCount = 0
    // Counts exceptions in a row. It is also reset when a row is read, so polling only stops after
    // five failures with no successful read between them.
    var exceptionCount = 0
    // Stops on success, on STATUS_FAILED, when the row is gone, after 5 null queries, or after 5 exceptions.
    thread {
        while (true) {
            try {
                var c: Cursor? = null
                // 查询为空时每200ms重试，连续5次则失败
                while (true) {
                    c = manager.query(DownloadManager.Query().setFilterById(id))
                    if (c != null) {
                        break
                    }
                    if (++nullCursorCount >= 5) {
                        mainHandler.post {
                            onFailed?.invoke()
                        }
                        return@thread
                    }
                    Thread.sleep(200)
                }

                var finish = false
                // use closes the cursor on every path, including when finish is set and when a
                // column read throws.
                c!!.use {
                    if (it.moveToFirst()) {
                        nullCursorCount = 0
                        exceptionCount = 0
                        val status = it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        val downloadSoFar = it.getLong(it.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        val totalSize = it.getLong(it.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            // Success always reports 100 whatever the byte counts say, and that is
                            // the value download and simpleDownload wait for.
                            mainHandler.post { progress.invoke(100) }
                            finish = true
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            mainHandler.post {
                                onFailed?.invoke()
                            }
                            finish = true
                        } else {
                            // Integer percent: 512 of 2048 bytes gives 25. A total of 0 or less
                            // gives 0 instead of dividing by it.
                            val percent = if (totalSize > 0) downloadSoFar * 100 / totalSize else 0L
                            mainHandler.post { progress.invoke(percent) }
                        }
                    } else {
                        // If there is no row for the id, this is treated as a failure and polling
                        // ends.
                        mainHandler.post {
                            onFailed?.invoke()
                        }
                        finish = true
                    }
                }
                if (finish) {
                    return@thread
                }
                Thread.sleep(300)
            } catch (e: Exception) {
                // Each exception is reported to both crash services before it counts toward the
                // limit of 5.
                CrashReport.postCatchedException(e)
                Sentry.capture(e)
                if (++exceptionCount >= 5) {
                    mainHandler.post {
                        onFailed?.invoke()
                    }
                    return@thread
                }
                Thread.sleep(300)
            }
        }
    }
}
