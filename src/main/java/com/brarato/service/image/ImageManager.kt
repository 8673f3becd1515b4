/*
 * Uploads images to a remote store under keys made of a prefix and a random UUID, and keeps files
 * that fail in a local cache folder for a later upload. The async variants return the keys at once
 * while the transfer runs in a background coroutine. The sync variants suspend until every
 * transfer has finished on the IO dispatcher. Both paths end in the private upload(key, file),
 * which compresses the file, posts it with the shared token, retries, and on final failure copies
 * it to uploadDir/<first key segment>/. startUploadTemp later re-sends those cached files, and
 * localPath maps a URL back to one of them.
 */
package com.brarato.service.image

import android.util.Log
import com.google.gson.Gson
import com.brarato.base.context.AppProvider
import com.brarato.base.net.Net
import com.brarato.modules.house.detail.api.ImageApi
import com.brarato.utils.TempDir
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import top.zibin.luban.Luban

/**
 * 图片管理器
 */

object ImageManager {

    // 本地缓存文件夹
    private val uploadDir = File(AppProvider.context.externalCacheDir, ".upload/")

    /**
     * Shared by every upload. It starts empty and is replaced only by getToken, which runs after a
     * 401 response and at the start of startUploadTemp. A failed fetch keeps the previous value.
     */
    private var token: String = ""

    /**
     * 处理表单中的图片上传
     *
     * @param tag  表单中图片的Key
     * @param encodeType  表单中图片的写回方式 2 整个图片列表转成JSON 3 取第一个图片名字 4 图片名字列表转成JSON 其它 直接放入图片列表
     */
    fun uploadFormImage(tag: String, prefix: String, values: MutableMap<String, Any>, encodeType: Int = 1) {
        ((values[tag] ?: return) as? List<*>)?.let { list ->
            try {
                // Any element that is not an Image throws here, which makes the whole list null,
                // so values is left unchanged.
                list.map { it as Image }
            } catch (e: Throwable) {
                null
            }
        }?.let {
            // Keys for local files come back before their transfer has finished, so they can reach
            // the form while the upload is still running.
            val images = uploadAsync(prefix, it)

            when (encodeType) {
                2 -> values[tag] = Gson().toJson(images)
                // Without an uploaded image the key is removed.
                3 -> images.firstOrNull()?.name?.let { name -> values[tag] = name } ?: values.remove(tag)
                4 -> values[tag] = Gson().toJson(images.map { image -> image.name })
                else -> values[tag] = images
            }
        }
    }

    /**
     * Keeps the input order. URLImages pass through server(), UriImages without a local file are
     * dropped, and items of any other type are skipped.
     */
    fun uploadAsync(prefix: String, images: List<Image>): List<ServerImage> {
        val oldImage = mutableListOf<ServerImage>()
        images.forEach { image ->
            if (image is URLImage) oldImage.add(image.server())
            if (image is UriImage) upload(image, prefix)?.let { oldImage.add(it) }
        }
        return oldImage
    }

    /**
     * The caller resumes only after the loop on the IO dispatcher has uploaded each UriImage in
     * turn.
     */
    suspend fun uploadSync(prefix: String, images: List<Image>) = suspendCancellableCoroutine<List<ServerImage>> { ctx ->

        GlobalScope.launch(Dispatchers.IO) {
            val oldImage = mutableListOf<ServerImage>()
            images.forEach { image ->
                if (image is URLImage) oldImage.add(image.server())
                if (image is UriImage) uploadSync(image, prefix)?.let { oldImage.add(it) }
            }
            ctx.resume(oldImage)
        }
    }

    /**
     * 上传图片（异步）
     * @param image 上传图片
     * @return 可以直接使用的图片，没有本地文件时为null
     */
    private fun upload(image: UriImage, prefix: String): ServerImage? {
        return image.file()?.let {
            // With prefix "house" and file "a.jpg", this gives "house/<uuid>.jpg". The same key is
            // used as both fields of the ServerImage.
            val key = "$prefix/${UUID.randomUUID()}.${it.extension}"
            GlobalScope.launch(Dispatchers.IO) { upload(key, it) }
            ServerImage(".${it.extension}", key, key)
        }
    }

    private fun uploadSync(image: UriImage, prefix: String): ServerImage? {
        return image.file()?.let {
            val key = "$prefix/${UUID.randomUUID()}.${it.extension}"
            upload(key, it)
            ServerImage(".${it.extension}", key, key)
        }
    }

    fun uploadPathAsync(prefix: String, images: List<String>): List<String> {

        val oldImage = mutableListOf<String>()
        images.forEach { image ->
            if (image.contains("storage", true)) {
                oldImage.add(upload(image, prefix))
            } else {
                oldImage.add(image.replace("https://static.rental-app.example/", ""))
            }
        }
        return oldImage
    }

    suspend fun uploadPathSync(prefix: String, images: List<String>) = suspendCancellableCoroutine<List<String>> { ctx ->

        GlobalScope.launch(Dispatchers.IO) {
            val oldImage = mutableListOf<String>()
            images.forEach { image ->
                if (image.contains("storage", true)) {
                    oldImage.add(uploadSync(image, prefix))
                } else {
                    oldImage.add(image.replace("https://static.rental-app.example/", ""))
                }
            }
            ctx.resume(oldImage)
        }
    }

    private fun upload(path: String, prefix: String): String {

        val file = File(path)
        // No existence check is made here, so the key is returned even when the file is missing
        // and the inner upload gives up.
        val key = "$prefix/${UUID.randomUUID()}.${file.extension}"
        GlobalScope.launch(Dispatchers.IO) { upload(key, file) }
        return key
    }

    private fun uploadSync(path: String, prefix: String): String {

        val file = File(path)
        val key = "$prefix/${UUID.randomUUID()}.${file.extension}"
        upload(key, file)
        return key
    }

    /**
     * 上传图片，失败后重试，重试用完则拷贝到本地缓存文件夹
     * @param key 存储key
     * @param compressFile 待上传的文件，上传前会先压缩
     * @param retry 重试次数
     * @return 是否上传成功
     */
    private fun upload(key: String, compressFile: File, retry: Int = 3): Boolean {

        // 文件不存在直接返回失败
        if (!compressFile.exists()) {
            debug("文件不存在")
            return false
        }
        debug("--->开始上传: ${compressFile.path}")

        debug("toke = " + token)
        debug("key = " + compressFile.name)
        // shrink returns the compressed file, or the source itself if compression fails.
        val code = Net.upload("https://up.qbox.me/", shrink(compressFile), mapOf(
                "token" to token,
                "key" to key,
                "save_key" to "false",
                "unique_names" to "false"
        ))
        if (code == 200) {
            debug("<---上传成功: ${compressFile.path}")
            return true
        } else {
            debug("<---上传失败: ${compressFile.path}")
            if (code == 401) getToken()
            // With the default retry of 3, this allows up to four attempts. saveTemp runs only in
            // the last call, the one with retry 0.
            if (retry > 0) return upload(key, compressFile, retry - 1)

            saveTemp(key, compressFile)
        }

        return false
    }

    /**
     * 拷贝到本地缓存文件夹
     */
    private fun saveTemp(key: String, file: File) {

        // For the key "house/abc.jpg", the file is copied to uploadDir/house/abc.jpg. Segments
        // after the second are ignored.
        val path = key.split("/")[0]
        val dir = File(uploadDir, "$path/")

        if (!dir.exists()) dir.mkdirs()

        val fileName = key.split("/")[1]
        copyFile(file, File(dir, fileName))
    }

    private fun copyFile(src: File, dst: File) {

        try {
            // A cached file that fails again during startUploadTemp would be copied onto itself,
            // and this check skips that. Errors are printed and swallowed.
            if (src.canonicalPath == dst.canonicalPath) return
            dst.createNewFile()
            FileInputStream(src).channel.run {
                val out = FileOutputStream(dst).channel
                transferTo(0, size(), out)
                close()
                out.close()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun startUploadTemp() = GlobalScope.launch(Dispatchers.IO) {
        // listFiles returns null when the folder does not exist.
        val children = uploadDir.listFiles() ?: return@launch
        if (children.isEmpty()) return@launch

        getToken()

        children.forEach {
            if (it.isDirectory) {
                val path = it.name
                it.listFiles()?.forEach { file ->
                    val key = "$path/${file.name}"
                    if (file.isFile) upload(key, file).also {
                        // Only successful uploads are deleted, so failed files stay for the next
                        // run.
                        if (it) file.delete()
                    }
                }
            }
        }

        TempDir.clear()
    }

    fun localPath(url: String): String? {
        return try {
            val data = url.split("/")
            // The last two URL segments pick the cached file, so ".../house/abc.jpg" maps to
            // uploadDir/house/abc.jpg. A URL with fewer segments throws, and the catch returns
            // null.
            val name = data[data.size - 1]
            val dir = data[data.size - 2]
            val dest = uploadDir.path + "/" + dir + "/" + name

            val file = File(dest)
            file.takeIf { it.exists() }?.path
        } catch (e: Throwable) {
            Log.w("IMAGE", "File Not Found: $url")
            null
        }

    }

    private fun debug(msg: String) {
    }

    private fun shrink(src: File): File {
        return try {
            Luban.with(AppProvider.context).load(src).get(src.path)
        } catch (e: Throwable) {
            src
        }
    }

    private fun getToken() {
        try {
            // A null body makes !! throw, which the catch turns into a printed stack trace.
            token = Net.jsonRetrofit.create(ImageApi::class.java).getQiNiuToken().execute().body()!!.uptoken
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
