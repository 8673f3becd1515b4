/*
 * Connects the Flutter channel "flutter_reborn/media" to native picking, previewing, saving and
 * uploading of media on Android. Calls from Flutter go through onMethodCall to private handlers.
 * Those that take a map check that every key is a String and every value is non-null, use
 * Faraday.currentActivity, and reply through a callback that ends in result.success. Picked file
 * paths become FaradayMedia on the IO dispatcher while a loading dialog shows on the main thread.
 * Events going to Flutter are posted from fresh MainScope coroutines and need register to have run
 * first.
 */
package faraday.bridge

import android.app.Activity
import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Log

import com.brarato.base.context.AppProvider
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.Loading
import com.brarato.ext.save
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.image.ImageManager
import com.brarato.utils.openCamera
import com.brarato.utils.pickMedia
import com.brarato.utils.pickPdf

import faraday.pushFlutter
import faraday.utils.FaradayMedia
import faraday.utils.MediaPreviewer
import faraday.utils.saveMedia

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import faraday.bridge.FlutterRoute

object MediaChannel : MethodChannel.MethodCallHandler {

    /**
     * Stays null until register runs, so startUpload and notifyProgress send nothing before then
     * through the safe call. A second register replaces the channel.
     */
    private var channel: MethodChannel? = null

    fun register(messenger: BinaryMessenger) {
        channel = MethodChannel(messenger, "flutter_reborn/media").also {
            it.setMethodCallHandler(MediaChannel)
        }
    }

    /**
     * Only the item at initIndex decides the branch, and an initIndex out of range throws. A video
     * or audio item opens the Flutter preview route for that one item and ignores the rest of the
     * list and the callback. Otherwise the callback runs once for each index-to-media entry that
     * MediaPreviewer passes back.
     */
    fun previewImage(
        context: Context,
        medias: List<FaradayMedia>,
        initIndex: Int,
        callback: ((idx: Int, data: FaradayMedia) -> Unit)? = null,
    ) {
        when {
            medias[initIndex].isVideo -> previewVideo(context, medias[initIndex])
            medias[initIndex].isAudio -> previewAudio(context, medias[initIndex])
            else -> if (callback != null) {
                MediaPreviewer(context, medias, initIndex).show {
                    it.entries.forEach { (k, v) -> callback(k, v) }
                }
            } else {
                MediaPreviewer(context, medias, initIndex).show()
            }
        }
    }

    /**
     * Uses the url first, then the local path, and an empty string when both are null.
     */
    fun previewVideo(context: Context, media: FaradayMedia) {
        context.pushFlutter(
            FlutterRoute.VideoPreviewPage(
                media.url ?: media.path ?: "",
                "",
                true,
                true
            )
        )
    }

    /**
     * Opens the same VideoPreviewPage route, with the same arguments, as previewVideo.
     */
    fun previewAudio(context: Context, media: FaradayMedia) {
        context.pushFlutter(
            FlutterRoute.VideoPreviewPage(
                media.url ?: media.path ?: "",
                "",
                true,
                true
            )
        )
    }

    /**
     * Each call starts its own MainScope coroutine so invokeMethod runs on the main thread. No
     * result callback is attached.
     */
    fun startUpload(keys: List<String>) {
        MainScope().launch {
            val methodName = "medias_start_upload"
            channel?.invokeMethod(methodName, keys)
        }
    }

    /**
     * A null progress or result is still sent as a null entry in the map.
     */
    fun notifyProgress(key: String, progress: Double?, result: Boolean?) {
        MainScope().launch {
            val methodName = "media_upload_result"
            val data = hashMapOf("key" to key, "progress" to progress, "result" to result)
            channel?.invokeMethod(methodName, data)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "pick_media" -> pickMedia(call.arguments) { result.success(it) }
            "pick_pdf" -> pickPdf(call.arguments) { result.success(it) }
            "preview" -> preview(call.arguments) { result.success(it) } //预览或者编辑
            "save" -> save(call.arguments) { result.success(it) } //保存图片
            "upload" -> upload(call.arguments) { result.success(it) }
            "re_upload" -> reUpload(call.arguments) { result.success(it) }
            else -> result.notImplemented()
        }
    }

    /**
     * When editable, the reply waits for the previewer to close and maps each index to the media's
     * value map. When not editable, the reply is an empty map sent right after show(), so Flutter
     * does not wait for the previewer to close. A missing "editable" or "initIndex" key makes the
     * cast throw.
     */
    private fun preview(
        arguments: Any,
        caller: (HashMap<Int, HashMap<String, Any?>>) -> Unit,
    ) {
        val activity = Faraday.currentActivity ?: return
        @Suppress("UNCHECKED_CAST")
        val params = (arguments as? Map<*, *>)?.takeIf { map ->
            map.keys.all { it is String } && map.values.all { it != null }
        } as Map<String, Any>? ?: return
        // Every element must be a map, or nothing happens.
        val mediasRaw = (params["medias"] as? List<*>)?.takeIf { it.all { i -> i is Map<*, *> } } ?: return
        val editable = params["editable"] as Boolean
        val initIndex = params["initIndex"] as Int
        @Suppress("UNCHECKED_CAST")
        val medias = mediasRaw.map { FaradayMedia.fromFlutter(it as Map<String, Any>) }
        if (editable) {
            MediaPreviewer(activity, medias, initIndex).show {
                val result = HashMap<Int, HashMap<String, Any?>>()
                it.entries.forEach { (k, v) -> result[k] = v.value }
                caller(result)
            }
        } else {
            MediaPreviewer(activity, medias, initIndex).show()
            caller(HashMap())
        }
    }

    /**
     * If the arguments are not a list of maps, medias is null and is passed to
     * ImageManager.uploadMedias as null. The reply is whatever map that call hands to next.
     */
    private fun upload(arguments: Any, next: (HashMap<String, Boolean>) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val medias = (arguments as? List<*>)?.takeIf {
            it.all { i -> i is Map<*, *> }
        }?.map { FaradayMedia.fromFlutter(it as Map<String, Any>) }
        ImageManager.uploadMedias(medias, next)
    }

    /**
     * Both branches reply true right after starting the call, without waiting for its outcome: a
     * false "upload" clears the backup, and a true one uploads it again.
     */
    private fun reUpload(arguments: Any, next: (Boolean) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val map = (arguments as? Map<*, *>)?.takeIf { params ->
            params.keys.all { it is String } && params.values.all { it != null }
        } as Map<String, Any>? ?: return
        val upload = map["upload"] as Boolean
        if (upload.not()) {
            ImageManager.clearBackup()
            next(true)
        } else {
            ImageManager.reUpload()
            next(true)
        }
    }

    /**
     * Unlike preview, bad arguments reply false here instead of returning silently. The whole
     * argument map is read as one media.
     */
    private fun save(
        arguments: Any,
        caller: (Boolean) -> Unit,
    ) {
        val activity = Faraday.currentActivity ?: return
        @Suppress("UNCHECKED_CAST")
        val params = (arguments as? Map<*, *>)?.takeIf { map ->
            map.keys.all { it is String } && map.values.all { it != null }
        } as Map<String, Any>?
        if (params == null) {
            caller(false)
            return
        }
        val media = FaradayMedia.fromFlutter(params)
        activity.saveMedia(media, caller)
    }

    /**
     * Replies with an empty list when there is no usable activity or the map fails its checks. The
     * numeric keys must hold Ints and the flag keys Booleans, or the casts throw.
     */
    private fun pickMedia(
        arguments: Any,
        caller: (List<HashMap<String, Any?>>) -> Unit,
    ) {
        val context = Faraday.currentActivity
        @Suppress("UNCHECKED_CAST")
        val params = (arguments as? Map<*, *>)?.takeIf { map ->
            map.keys.all { it is String } && map.values.all { it != null }
        } as Map<String, Any>?
        if (context == null || context.isFinishing || context.isDestroyed || params == null) {
            caller(emptyList());return
        }
        val onlyVideo = params["onlyVideo"] as Boolean
        val maxCount = params["maxCount"] as Int
        val allowRecordVideo = params["allowRecordVideo"] as Boolean
        val allowTakePhoto = params["allowTakePhoto"] as Boolean
        val isLogoStyle = params["isLogoStyle"] as Boolean
        val maxRecordDuration = params["maxRecordDuration"] as Int
        // For example, maxCount 0 shows the limit toast and replies with an empty list.
        if (maxCount <= 0) {
            toast("已达到最大图片数量限制！")
            caller(ArrayList())
            return
        }
        //过滤回调重复执行弹窗的情况，
        val success = AtomicBoolean(false)
        // compareAndSet flips the flag only once, so onMediaPicked, and through it caller, runs at
        // most once per request.
        val next: (List<String>) -> Unit = {
            if (success.compareAndSet(false, true)) onMediaPicked(context, it, caller)
        }
        // The camera opens when either flag is set. openCamera receives only allowRecordVideo and
        // maxRecordDuration.
        if (allowRecordVideo || allowTakePhoto) {
            context.openCamera(allowRecordVideo, maxRecordDuration, next)
        } else {
            // True only for a single pick in logo style. For example, maxCount 3 with isLogoStyle
            // true gives false.
            val singleLogoStyle = maxCount == 1 && isLogoStyle
            context.pickMedia(maxCount, onlyVideo, singleLogoStyle, maxRecordDuration, next)
        }
    }

    private fun onMediaPicked(
        context: Activity,
        pathList: List<String>,
        caller: (List<HashMap<String, Any?>>) -> Unit,
    ) {
        // The activity is checked again because it may have finished while the picker was open.
        if (pathList.isEmpty() || context.isFinishing || context.isDestroyed) {
            caller(emptyList()); return
        }
        MainScope().launch {
            val loading = Loading.show(context)
            val medias = try {
                withContext(Dispatchers.IO) {
                    pathList.map { localMedia(it).value }
                }
            } catch (error: Exception) {
                // Cancellation is rethrown so the coroutine stops instead of being reported as a
                // read failure.
                if (error is CancellationException) throw error
                Log.e("MediaChannel", "Failed to read picked media", error)
                // A failure on any one path discards the whole batch and replies with an empty
                // list.
                toast("无法读取所选媒体，请重新选择")
                emptyList()
            } finally {
                // Runs on success, failure and cancellation alike, so the dialog always closes.
                loading.dismiss()
            }
            caller(medias)
        }
    }

    private fun onPDFPicked(
        context: Activity,
        pathList: List<String>,
        caller: (List<HashMap<String, Any?>>) -> Unit,
    ) {
        // Has no empty-list check and no catch. The dialog is dismissed only after every path
        // converts.
        MainScope().launch {
            val loading = Loading.show(context)
            val result = withContext(Dispatchers.IO) {
                pathList.map { localPDF(it).value }
            }
            loading.dismiss()
            caller(result)
        }
    }

    private fun pickPdf(
        arguments: Any,
        caller: (List<HashMap<String, Any?>>) -> Unit,
    ) {
        // Without an activity or a valid map, the call returns without invoking caller.
        val activity = Faraday.currentActivity ?: return
        @Suppress("UNCHECKED_CAST")
        val params = (arguments as? Map<*, *>)?.takeIf { map ->
            map.keys.all { it is String } && map.values.all { it != null }
        } as Map<String, Any>? ?: return
        val maxCount = params["maxCount"] as Int
        activity.pickPdf(maxCount) {
            onPDFPicked(activity, it, caller)
        }
    }

    /**
     * The extension is the text after the last dot, lowercased, so "clip.MP4" is read as a video
     * and gets a thumbnail made here, which is why callers run this on IO. A path with no dot
     * keeps the whole string as its key and falls through to image.
     */
    internal fun localMedia(path: String): FaradayMedia {
        return when (path.substringAfterLast(".").lowercase(Locale.getDefault())) {
            "mp4" -> FaradayMedia.Video.local(path).apply {
                set("thumbnail", videoThumb(path))
            }
            "mp3", "wav", "aac", "m4a", "ogg", "flac" -> FaradayMedia.Audio.local(path).apply {
                set("fileName", path.substringAfterLast("/"))
                set("extName", path.substringAfterLast(".").lowercase(Locale.getDefault()))
            }
            else -> FaradayMedia.Image.local(null, path).apply {
                set("fileName", path.substringAfterLast("/"))
                set("extName", "png")
            }
        }
    }

    internal fun localPDF(path: String): FaradayMedia {
        return FaradayMedia.PDF.local(path).apply {
            set("fileName", path.substringAfterLast("/"))
            set("extName", "pdf")
        }
    }

    /**
     * Throws if the video cannot be read or no frame can be taken. onMediaPicked catches this.
     */
    private fun videoThumb(path: String): FaradayMedia {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            // On API 28 and up, frame index 10 is tried first. If it is null or throws, the code
            // falls back to getFrameAtTime.
            val frame = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    retriever.getFrameAtIndex(10) ?: retriever.getFrameAtTime()
                } catch (_: Exception) {
                    retriever.getFrameAtTime()
                }
            } else {
                retriever.getFrameAtTime()
            } ?: error("Video has no readable frame")
            val file = File.createTempFile(
                "video_thumb_",
                ".png",
                AppProvider.context.externalCacheDir ?: AppProvider.context.cacheDir
            )
            return try {
                if (!frame.save(file)) error("Failed to save video thumbnail")
                FaradayMedia.Image.local(null, file.path)
            } catch (error: Exception) {
                // The temp file is removed so a failed save leaves no empty thumbnail behind.
                file.delete()
                throw error
            } finally {
                // The bitmap is freed whatever the outcome, since the returned media refers to the
                // saved file path.
                frame.recycle()
            }
        } finally {
            // The outer finally releases the retriever on every path, including the early error.
            retriever.release()
        }
    }

}
