/*
 * Uploads media files or in-memory objects to Qiniu storage on the IO dispatcher, and reports the
 * start of each upload, its progress and its outcome to Flutter through MediaChannel.
 * uploadFormImage and uploadAsync copy each media with a prefix and start uploadMedias without
 * waiting for it. They then hand back the copies' extras at once. uploadMedias stores the local
 * items of the batch in the shared backup list and fetches one upload token. It then uploads every
 * item concurrently. Successful items are removed from backup, so reUpload retries only what is
 * left; every method that touches backup is synchronized on the object.
 */
package com.brarato.image

import com.google.gson.Gson
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.brarato.base.context.AppProvider
import com.brarato.net.Environment
import com.brarato.net.Net
import faraday.bridge.MediaChannel
import faraday.utils.FaradayMedia
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import top.zibin.luban.Luban

object ImageManager {
    /**
     * Chunks are 512 KB. When Environment.uploadHost is non-empty, every upload goes to that
     * single fixed host over plain HTTP.
     */
    private val uploadManager = UploadManager(
        Configuration.Builder()
            .chunkSize(512 * 1024)
            .apply { Environment.uploadHost.takeIf { it.isNotEmpty() }?.let { zone(FixedZone(arrayOf(it))).useHttps(false) } }
            .build()
    )

    /**
     * Every put call shares these options; the progress handler forwards each key's percentage to
     * Flutter with a null result.
     */
    private val options = UploadOptions(null, null, false, { key, percent ->
        MediaChannel.notifyProgress(key!!, percent, null)
    }, null)

    /**
     * Local media from the latest batch. A new batch replaces the list, and each success is
     * removed from it.
     */
    private var backup: ArrayList<FaradayMedia>? = null

    fun uploadFormImage(
        tag: String,
        prefix: String,
        values: MutableMap<String, Any>,
        encodeType: Int = 1,
        removeExtUrl: Boolean = false
    ) {
        // Nothing changes unless the value is a list made only of FaradayMedia; a list holding one
        // String is left as is. An empty list passes the check and is encoded as empty, so
        // encodeType 2 stores "[]".
        values[tag]?.let {
            val mediaList = if (it is List<*>) {
                if (it.all { image -> image is FaradayMedia }) {
                    @Suppress("UNCHECKED_CAST")
                    it as List<FaradayMedia>
                } else null
            } else null
            mediaList?.map { media ->
                media.copyPrefix(prefix)
            }?.also {
                // The upload runs in the background, so values[tag] gets the extras of the
                // prefixed copies, not the upload results.
                uploadMedias(it)
                //转化 集合
                when (encodeType) {
                    2 -> {//转成JsonList<Map>
                        values[tag] = Gson().toJson(it.map { media ->
                            if (removeExtUrl) removeUrlFileName(media.extras) else media.extras
                        })
                    }
                    3 -> {//转化成 String
                        // Only the first media's name is kept; an empty list gives an empty string.
                        values[tag] = it.firstOrNull()?.get("name") ?: ""
                    }
                    // Only names are kept, so media named a and b give ["a","b"].
                    4 -> {//转化成 Json String
                        values[tag] = Gson().toJson(it.map { media ->
                            media["name"]
                        })
                    }
                    else -> {//默认转成 List<Map>
                        values[tag] = it.map { media ->
                            if (removeExtUrl) removeUrlFileName(media.extras) else media.extras
                        }
                    }
                }
            }
        }
    }

    //netWork request remove "url" , "fileName" ,"namePrefix"
    private fun removeUrlFileName(media: Map<String, Any?>): Map<String, Any?> {
        // Works on a copy so the media's own extras keep these entries.
        val copy = HashMap(media)
        copy.remove("fileName")
        copy.remove("url")
        copy.remove("namePrefix")
        return copy
    }

    fun uploadAsync(
        prefix: String,
        images: List<FaradayMedia>,
        removeExtUrl: Boolean = false
    ): List<Map<String, Any?>> {
        val medias = images.map {
            it.copyPrefix(prefix)
        }
        // Returns before any upload finishes.
        uploadMedias(medias)
        return medias.map {
            if (removeExtUrl) removeUrlFileName(it.extras) else it.extras
        }
    }

    /**
     * 公开的上传文件api
     * @param medias : List<FaradayMedia>
     * @param callback : 图片上传的结果，其中key 是文件对应的 key, value 是
     * 上传结果true or false 同{@link com.qiniu.android.http.ResponseInfo#isOK()}
     */
    fun uploadMedias(medias: List<FaradayMedia>?, callback: ((HashMap<String, Boolean>) -> Unit)? = null) {
        // A null or empty list invokes the callback right away, on the caller's thread, with an
        // empty map.
        if (!medias.isNullOrEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                val keyList = notifyFlutter(medias)
                // If no media is local, the callback gets an empty map and no token is requested,
                // even when remote items are present.
                if (keyList.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        callback?.invoke(HashMap())
                    }
                    return@launch
                }
                // The first media's scope picks the token for the whole batch.
                val token = if (medias.first().extras["scope"] as String? == "amap") getAMapToken() else getToken()
                // A failed token fetch reports every local key to Flutter as failed.
                if (token == null) {
                    val result = HashMap<String, Boolean>()
                    keyList.forEach {
                        MediaChannel.notifyProgress(it, null, false)
                        result[it] = false
                    }
                    withContext(Dispatchers.Main) {
                        callback?.invoke(result)
                    }
                    return@launch
                }
                // Remote media also get a task, but uploadMedia answers true for them without
                // uploading.
                val deferreds = medias.map {
                    async { uploadMedia(token, it) }
                }

                // 按顺序等待每个上传任务的结果
                val result = HashMap(deferreds.map { it.await() }.toMap())

                withContext(Dispatchers.Main) {
                    callback?.invoke(result)
                }
            }
        } else {
            callback?.invoke(HashMap())
        }
    }

    private suspend fun uploadMedia(token: String, media: FaradayMedia): Pair<String, Boolean> {
        // The key is the url if there is one, otherwise the name.
        val key = (media["url"] as? String)
            ?: (media["name"] as? String)
            ?: throw IllegalArgumentException("Media key is null! Please check Media#ext,both url and name are null")
        val result = if (!media.isRemote) {
            val result = upload(media, key, token)
            notifyResult(media, key, result)
            result
        } else true
        return key to result
    }

    private suspend fun getToken(): String? {
        return try {
            val api = Net.jsonRetrofit.create(ImageApi::class.java)
            api.getToken().uptoken
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun getAMapToken(): String? {
        return try {
            val api = Net.jsonRetrofit.create(ImageApi::class.java)
            api.getAMapToken().uptoken
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun upload(media: FaradayMedia, key: String, token: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            if (media.isObject) {
                // A failed upload resumes with false rather than throwing.
                uploadManager.put(media.obj, key, token, { _, info, _ ->
                    continuation.resume(info.isOK)
                }, options)
            } else {
                // Images are compressed before upload; a null path throws.
                val path = if (media.isImage) shrink(File(media.path!!)).path else media.path
                uploadManager.put(path, key, token, { _, info, _ ->
                    continuation.resume(info.isOK)
                }, options)
            }
        }

    @Synchronized
    private fun notifyFlutter(medias: List<FaradayMedia>): List<String> {
        // Replaces any earlier batch, so its remaining failures can no longer be retried.
        backup = ArrayList(medias.filter { it.isLocal })
        return if (backup.isNullOrEmpty()) {
            listOf()
        } else {
            // findKey throws on a local media with no usable url or name, which ends the launched
            // coroutine before a token is requested.
            val keys = backup!!.map {
                findKey(it)
            }
            MediaChannel.startUpload(keys)
            keys
        }
    }

    @Synchronized
    private fun notifyResult(media: FaradayMedia, key: String, result: Boolean) {
        // Only successes leave backup; failures stay for reUpload. Removal relies on FaradayMedia
        // equality.
        if (result) {
            backup?.remove(media)
        }
        MediaChannel.notifyProgress(key, null, result)
    }

    @Synchronized
    fun reUpload() {
        backup?.takeIf { it.isNotEmpty() }?.run {
            // A copy is needed because clearBackup empties this list in place; uploadMedias then
            // builds a new backup.
            val medias = ArrayList(this)
            clearBackup()
            uploadMedias(medias)
        }
    }

    @Synchronized
    fun clearBackup() {
        backup?.clear()
        backup = null
    }

    private fun findKey(media: FaradayMedia): String {
        val key = media["url"] as? String ?: media["name"] as? String
        return if (key.isNullOrEmpty()) throw IllegalArgumentException("Media key is null! Please check Media#ext,both url and name are null")
        else key
    }

    /**
     * Luban skips files under 100 KB. Any error, including a null result, falls back to the
     * original file.
     */
    private fun shrink(file: File): File {
        try {
            return Luban.with(AppProvider.context)
                .load(file)
                .ignoreBy(100)
                .get(file.path)!!
        } catch (e: Throwable) {
        }
        return file
    }

    /**
     * Same fallback as the file version: any failure returns the input bytes unchanged.
     */
    private fun shrink(data: ByteArray): ByteArray {
        try {
            return Luban.with(AppProvider.context).load(ByteArrayInputStreamProvider(data, "in-memory-byte-array")).run {
                this.get("in-memory-byte-array").readBytes()
            }
        } catch (e: Throwable) {
        }
        return data
    }
}
