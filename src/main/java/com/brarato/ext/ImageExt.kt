/*
 * Extension helpers that load images into ImageViews through Glide, convert bitmaps to drawables,
 * bytes and files, and shrink bitmaps to a byte budget. loadKey builds an address and passes it to
 * loadUrl, and loadRoundImage hands the decoded bitmap to roundDrawable. Every size check goes
 * through getSize, which PNG-encodes the whole bitmap. Helpers that need resources or a
 * ContentResolver read the context from AppProvider.
 */
package com.brarato.ext

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.brarato.R
import com.brarato.base.context.AppProvider

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  description ： Image 扩展函数封装
 */

fun ImageView.loadUrl(url: String?) {
    Glide.with(context).asBitmap().load(url).error(R.drawable.ic_img_failed).into(this)
}

fun ImageView.loadRoundImage(url: String) {
    // The custom target wraps each decoded bitmap in a circular drawable; a null resource clears
    // the view.
    Glide.with(context).asBitmap().load(url).error(R.drawable.ic_img_failed).into(object : ImageViewTarget<Bitmap>(this) {
        override fun setResource(resource: Bitmap?) {
            val drawable = resource?.roundDrawable()
            setDrawable(drawable)
        }
    })
}

/**
 * Makes up to retry + 1 attempts, so the default gives four, and a retry of zero or less gives
 * one; any failure becomes null rather than an exception.
 */
suspend fun loadBitmap(context: Context, url: String, retry: Int = 3): Bitmap? {
    val bitmap = withContext(Dispatchers.IO) {
        val submit = Glide.with(context)
                .asBitmap()
                .load(url)
                .submit()

        val bitmap = runCatching {
            val source = submit.get()
            // The copy is taken before the cancel below, so the result does not share the
            // request's bitmap; a null config falls back to ARGB_8888.
            source.copy(source.config ?: Bitmap.Config.ARGB_8888, false)
        }.getOrNull()
        submit.cancel(false)
        bitmap
    }
    return if (bitmap == null && retry > 0) {
        loadBitmap(context, url, retry - 1)
    } else {
        bitmap
    }
}

fun ImageView.loadByte(bytes: ByteArray?, thumbnail: Float = 0.5f) {
    Glide.with(context).load(bytes).thumbnail(thumbnail).error(R.drawable.ic_img_failed).into(this)
}

fun String.isContent(): Boolean {
    if (TextUtils.isEmpty(this)) {
        return false
    }
    return startsWith("content://")
}

fun ImageView.loadUri(uri: String?, thumbnail: Float = 0.5f) {
    Glide.with(context).load(uri?.takeIf { it.isContent() }?.let { Uri.parse(it) }
            ?: uri).thumbnail(thumbnail).error(R.drawable.ic_img_failed).into(this)
}


/**
 * 图片操作的扩展函数
 *
 */

/**
 * @param size 单位/kb，表示图片的大小
 * @return 如果当前图片的大小已经小于等于size。则不再进行压缩
 *
 */
suspend fun Bitmap.reSize(size: Long): Bitmap {
    // Size is in KB and measured as PNG-encoded bytes, not memory. For example, size = 100 gives maxBytes
    // = 102400, and a 204800-byte PNG gives scale 0.5 on each side.
    val maxBytes = size * 1024
    val currentBytes = getSize()
    if (currentBytes <= maxBytes) return this

    // The scale applies to each side, so pixel count falls by its square; 1024000 bytes against
    // 102400 gives 0.1, which is raised to 0.2.
    var scale = maxBytes * 1f / currentBytes
    if (scale < 0.2f) {
        scale = 0.2f
    }
    val bitmap = Bitmap.createScaledBitmap(this, (width * scale).toInt(), (height * scale).toInt(), true)
    if (bitmap.getSize() <= maxBytes) return bitmap
    return withContext(Dispatchers.IO) {
        var scaled = bitmap
        // Each pass shrinks both sides by 10% and re-encodes to measure, on the IO dispatcher,
        // until the budget is met.
        while (scaled.getSize() > maxBytes) {
            scaled = Bitmap.createScaledBitmap(scaled, (scaled.width * 0.9f).toInt(), (scaled.height * 0.9f).toInt(), true)
        }
        scaled
    }
}

fun Bitmap.getBytes(): ByteArray {
    val outputStream = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument does not change the output.
    compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    val bytes = outputStream.toByteArray()
    outputStream.reset()
    outputStream.close()
    return bytes
}

fun Bitmap.save(file: File): Boolean {
    return runCatching {
        val fos = FileOutputStream(file)
        fos.use {
            this.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        }
        true
    }.getOrElse { err ->
        err.printStackTrace()
        false
    }
}

fun Bitmap.save(): Boolean {
    val context = com.brarato.base.context.AppProvider.context
    val resolver = context.contentResolver
    // Inserts an image row with no metadata; a null Uri or stream returns false without writing.
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
    if (uri != null) {
        val outputStream = resolver.openOutputStream(uri)
        if (outputStream != null) {
            // A compress exception closes the stream and is rethrown rather than returned as
            // false.
            val result = try {
                compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            } catch (e: Exception) {
                outputStream.close()
                throw e
            }
            outputStream.apply {
                flush()
                close()
            }
            // The bitmap is recycled once written, even when compress returned false, so callers
            // must not use it afterwards.
            recycle()
            return result
        }
    }
    return false
}

fun Bitmap.drawable(): Drawable {
    val context = com.brarato.base.context.AppProvider.context
    return BitmapDrawable(context.resources, this)
}

fun Bitmap.roundDrawable(): Drawable {
    val context = com.brarato.base.context.AppProvider.context
    return androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
            .create(context.resources, this).apply {
                isCircular = true
            }
}

fun ImageView.getBitmap(): Bitmap? {
    return runCatching {
        this.drawable ?: return@runCatching null
        val bitmapDrawable = this.drawable
        val intrinsicWidth = bitmapDrawable.intrinsicWidth
        val intrinsicHeight = bitmapDrawable.intrinsicHeight
        // A zero size gives null; a negative one makes createBitmap throw, which runCatching also
        // turns into null.
        if (intrinsicWidth == 0 || intrinsicHeight == 0) {
            null
        } else {
            val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            bitmapDrawable.draw(canvas)
            bitmap
        }
    }.getOrNull()
}

fun View.capture(): Bitmap {
    // The view must be laid out first, because a zero width or height makes createBitmap throw.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.TRANSPARENT)
    val canvas = android.graphics.Canvas(bitmap)
    draw(canvas)
    return bitmap
}

fun Bitmap.getSize(): Int {
    return this.getBytes().size
}

/**
 * Loads an image stored on the image server by its key (a full URL is loaded as it is).
 */
fun ImageView.loadKey(key: String?) {
    // Null keys, http addresses, absolute paths and content URIs pass through; any other key is
    // appended to the fixed base address.
    val url = if (key == null || key.startsWith("http") || key.startsWith("/") || key.startsWith("content:")) key
    else "https://static.rental.example/$key"
    loadUrl(url)
}
