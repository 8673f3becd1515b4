/*
 * Converts between files and content Uris and does simple reads, writes and deletes through the
 * context held by AppProvider. filePath picks a lookup first by the Uri's authority and then by
 * its scheme, sending document ids to MediaStore or download rows through the shared private query
 * helper; file() wraps the resulting path. createFile asks the user for a save location and, on
 * success, keeps permission on the returned Uri before writing the bytes to it.
 */
package com.brarato.ext

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.brarato.base.context.AppProvider
import com.brarato.base.utils.toast
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 文件转[Uri]
 */
fun File.createUri(): Uri? {
    val ctx = AppProvider.context
    return try {
        // The authority is the package name plus ".fileProvider", so a FileProvider with that
        // authority must be declared. A file outside its configured paths throws, which shows a
        // toast and returns null.
        FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileProvider", this)
    } catch (e: Exception) {
        toast("无法访问该目录:$path")
        null
    }
}

/**
 * 获取[Uri]真实路径
 */
val Uri.filePath: String?
    get() {
        return when {
            this.authority == "com.android.providers.media.documents" -> {
                parseMedia(DocumentsContract.getDocumentId(this))
            }

            this.authority == "com.android.providers.downloads.documents" -> {
                val id = DocumentsContract.getDocumentId(this)
                // An id that does not parse as a Long gives a null path and no query is run.
                val contentUri = id.toLongOrNull()?.let {
                    ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        it
                    )
                }
                contentUri?.let { query(it) }
            }

            this.authority == "com.android.externalstorage.documents" -> {
                val split = DocumentsContract.getDocumentId(this).split(":")
                // An id such as "primary:Download/a.txt" becomes the external storage directory
                // plus "/Download/a.txt". Ids on any other volume give null. The id must contain a
                // colon.
                if (split[0].equals("primary", true)) Environment.getExternalStorageDirectory().path + "/" + split[1] else null
            }

            this.scheme == "content" -> {
                query(this)
            }

            this.scheme == "file" -> {
                this.path
            }

            else -> {
                null
            }
        }
    }

/**
 * 解析多媒体数据
 */
private fun parseMedia(docId: String): String? {
    val split = docId.split(":")
    val type = split[0]
    // For "image:42" the images table is queried with the selection _id=42, and the id text is
    // placed into the selection as is.
    val where = "_id=${split[1]}"
    return when (type) {
        "image" -> query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where)
        "audio" -> query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where)
        "video" -> query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where)
        else -> null
    }
}

/**
 * 查询
 */
private fun query(uri: Uri, selection: String? = null): String? {
    val ctx = AppProvider.context
    val cursor = ctx.contentResolver.query(uri, null, selection, null, null)
    // Only the first row is read. A null or empty cursor, or a missing DATA column, gives null.
    val result = if (cursor?.moveToFirst() == true)
        cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA).let { if (it >= 0) cursor.getString(it) else null }
    else null
    cursor?.close()
    return result
}

/**
 * [Uri]转文件
 */
fun Uri.file(): File? {
    val path = filePath
    return if (path != null) File(path) else null
}

/**
 * 存储文件
 */
fun FragmentActivity.createFile(fileName: String, byteArray: ByteArray) {
    // Everything after the last dot is taken, so "a.tar.gz" gives "gz". A name without a dot
    // is used whole.
    val fileType = fileName.substringAfterLast(".")
    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    intent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType)
    intent.putExtra(Intent.EXTRA_TITLE, fileName)
    // Nothing is written unless the result is RESULT_OK and carries an intent with a data Uri.
    push(intent) { resultCode, resultIntent ->
        if (resultCode == Activity.RESULT_OK && (resultIntent != null)) {
            resultIntent.data?.apply { keepPermission() }?.write(byteArray)
        }
    }
}

/**
 * 获取文件流
 */
@Throws(FileNotFoundException::class)
fun Uri.open(): InputStream? {
    return AppProvider.context.contentResolver.openInputStream(this)
}

/**
 * 写
 */
fun Uri.write(byteArray: ByteArray) {
    // Opens the Uri in "w" mode. If no descriptor is returned, the write is skipped. use closes
    // the descriptor after the write.
    AppProvider.context.contentResolver.openFileDescriptor(this, "w")?.use {
        FileOutputStream(it.fileDescriptor).write(byteArray)
    }
}

fun Uri.keepPermission() {
    // Persists read and write access to the Uri so it stays usable after the app restarts.
    AppProvider.context.contentResolver.takePersistableUriPermission(
        this,
        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
    )
}

@Throws(FileNotFoundException::class)
fun Uri.delete() {
    DocumentsContract.deleteDocument(AppProvider.context.contentResolver, this)
}
