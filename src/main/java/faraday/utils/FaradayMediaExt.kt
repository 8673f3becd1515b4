/*
 * Saves media to shared device storage and turns server maps into image records. saveMedia picks a
 * path from the media's flags: remote images are fetched through Glide, other remote media goes to
 * simpleDownload, raw bytes and local images go through the MediaStore image helpers, and local
 * audio is copied into Downloads. Blocking I/O runs on Dispatchers.IO inside a MainScope
 * coroutine, so the result callback fires back on the main thread. Each helper catches its own
 * errors and returns false instead of throwing.
 */
package faraday.utils

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.brarato.base.context.AppProvider
import com.brarato.ext.requireSaveImage
import com.brarato.image.ServerImage
import com.brarato.utils.simpleDownload
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A missing key yields null, but a non-null value that is not a String makes the cast throw
 * ClassCastException.
 */
fun Map<String, Any?>.convertToServerImage(): ServerImage {
    return ServerImage(
        this["extName"] as String?,
        this["fileName"] as String?,
        this["name"] as String?
    )
}

/**
 * Only extName and name come from the map; url and fileName are blanked after construction.
 */
fun Map<String, Any?>.convertToServerImageName(): ServerImage {
    return ServerImage(
        this["extName"] as String?,
        "",
        this["name"] as String?
    ).apply {
        url = ""
        fileName = ""
    }
}

/**
 * Media that matches none of the branches below never invokes the callback. A local file that is not
 * video, audio or image reports false.
 */
fun Context.saveMedia(media: FaradayMedia, callback: (Boolean) -> Unit) {
    val context = this

    // Every branch runs inside requireSaveImage, so nothing is saved and no callback fires unless
    // that block is invoked.
    context.requireSaveImage{
        if (media.isImage && media.isRemote) {
            MainScope().launch {
                val saved = withContext(Dispatchers.IO) {
                    try {
                        // Glide's submit().get() blocks until the download finishes, which is why
                        // it runs inside withContext(Dispatchers.IO) and not on the main thread.
                        val file = Glide.with(AppProvider.context)
                            .asFile()
                            .load(media.url)
                            .submit().get()
                        saveImageFileToAlbum(file)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        false
                    }
                }
                callback.invoke(saved)
            }
        } else if (media.isRemote) {
            // Assumes remote media always carries a url; a null here throws before any download
            // starts.
            val url = media.url!!
            context.simpleDownload(url, callback)
        } else if (media.isObject) {
            // The byte array is written unchanged; imageMimeType only inspects its first four
            // bytes to choose the MIME type.
            val bs = media.obj!!
            MainScope().launch {
                val saved = withContext(Dispatchers.IO) {
                    saveImageBytesToAlbum(imageMimeType(bs)) { out -> out.write(bs) }
                }
                callback.invoke(saved)
            }
        } else if (media.isLocal) {
            if (media.isVideo) {
                callback.invoke(true)
            } else if (media.isAudio) {
                // An empty or null path reports false without touching storage.
                val path = media.path
                if (!path.isNullOrEmpty()) {
                    MainScope().launch {
                        val saved = withContext(Dispatchers.IO) {
                            context.saveFileToDownloads(path)
                        }
                        callback.invoke(saved)
                    }
                } else {
                    callback.invoke(false)
                }
            } else if (media.isImage) {
                val path = media.path
                if (!path.isNullOrEmpty()) {
                    MainScope().launch {
                        val saved = withContext(Dispatchers.IO) {
                            saveImageFileToAlbum(File(path))
                        }
                        callback.invoke(saved)
                    }
                } else {
                    callback.invoke(false)
                }
            } else {
                callback.invoke(false)
            }
        }
    }
}

// ---- 公用：通过 MediaStore 保存图片到系统相册 ----
internal fun saveImageBytesToAlbum(
    mimeType: String,
    write: (OutputStream) -> Unit
): Boolean {
    val resolver = AppProvider.context.contentResolver
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.MIME_TYPE, mimeType)
    }
    // A null Uri from insert means the resolver refused the row, so false is returned before any
    // stream is opened.
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
    return try {
        // use closes the stream even if write throws; the elvis branch only runs when
        // openOutputStream returns null, because use returns Unit otherwise.
        resolver.openOutputStream(uri)?.use { out ->
            write(out)
            out.flush()
        } ?: return false
        true
    } catch (e: Throwable) {
        e.printStackTrace()
        false
    }
}

internal fun saveImageFileToAlbum(file: File): Boolean {
    // A missing file returns false before any MediaStore row is inserted.
    if (!file.exists()) return false
    val mimeType = imageMimeType(file)
    return saveImageBytesToAlbum(mimeType) { out ->
        file.inputStream().use { it.copyTo(out) }
    }
}

/**
 * Fewer than four bytes, or any other signature, falls back to image/jpeg, so GIF or WebP data is
 * labelled as JPEG.
 */
private fun imageMimeType(bs: ByteArray): String {
    // PNG: 89 50 4E 47
    return if (bs.size >= 4 &&
        bs[0] == 0x89.toByte() && bs[1] == 0x50.toByte() &&
        bs[2] == 0x4E.toByte() && bs[3] == 0x47.toByte()
    ) "image/png" else "image/jpeg"
}

private fun imageMimeType(file: File): String {
    return try {
        file.inputStream().use { input ->
            val header = ByteArray(4)
            val read = input.read(header)
            // A short read returns from the whole function, and use still closes the stream.
            if (read < 4) return "image/jpeg"
            imageMimeType(header)
        }
    } catch (_: Throwable) {
        "image/jpeg"
    }
}

internal fun Context.saveFileToDownloads(srcPath: String): Boolean {
    val context = this
    val src = File(srcPath)
    if (!src.exists()) return false
    return try {
        // From Android Q onward the file is inserted into MediaStore.Downloads under the relative
        // Downloads path; earlier versions write directly into the public Downloads directory.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, src.name)
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
            val uri = context.contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                values
            ) ?: return false
            context.contentResolver.openOutputStream(uri)?.use { out ->
                src.inputStream().use { it.copyTo(out) }
            } ?: return false
            true
        } else {
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // The result of mkdirs is ignored; if the directory cannot be created,
            // FileOutputStream throws and the catch block returns false.
            if (!downloadsDir.exists()) downloadsDir.mkdirs()
            // The copy keeps the source file name, so on older versions an existing file with that
            // name is overwritten.
            val dest = File(downloadsDir, src.name)
            src.inputStream().use { input ->
                FileOutputStream(dest).use { output -> input.copyTo(output) }
            }
            true
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        false
    }
}
