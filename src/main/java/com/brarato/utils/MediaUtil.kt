/*
 * Lets an Activity user choose images, videos or PDFs and hands back absolute file paths through a
 * callback. A bottom popup routes to gallery picking or camera capture. Gallery picks go through
 * the system photo picker, or GET_CONTENT when that picker is missing, and are copied off the main
 * thread into a cache "picker" folder, then optionally filtered by video length. A single image
 * can go to a square UCrop screen. On Android Q and above, camera capture uses a system intent
 * that writes to a FileProvider URI; below Q it uses the PictureSelector camera.
 */
package com.brarato.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.net.toUri

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import com.brarato.R
import com.brarato.base.utils.ext.dp
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.wrapContent
import com.brarato.base.widget.dialog.Loading
import com.brarato.ext.findColor
import com.brarato.ext.requireCamera
import com.brarato.ext.requirePickMedia
import com.brarato.ext.requirePickPDF
import com.brarato.ext.setCorner
import com.brarato.ext.setWindowAlpha

import faraday.activity.FlutterContainerActivity
import faraday.utils.pushForResult

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Request code for the PDF document picker in pickPdf; the PDF result is collected through
 * requestPDFData on the Flutter container activity, not through the callbacks here.
 */
const val FILE_REQUEST_CODE = 10001

fun Context.showPickMediaPopup(
    maxCount: Int = 1,
    video: Boolean = false,
    callback: (List<String>) -> Unit
) {
    // Fails fast with IllegalArgumentException, because the popup is anchored to the activity's
    // decor view further down.
    require(this is Activity) { "Context.showPickMediaPopup:Context must be Activity!" }
    val window = PopupWindow().apply {
        width = matchParent()
        height = wrapContent()
        animationStyle = R.style.AnimFromBottom
        // A background drawable is set so that, together with isOutsideTouchable, a tap outside
        // the content dismisses the popup.
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        // Undoes the 0.5 dimming applied before showing, so closing by item tap, cancel or outside
        // tap all restore the screen.
        setOnDismissListener {
            this@showPickMediaPopup.setWindowAlpha(1f)
        }
    }

    val parent = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(matchParent(), wrapContent())
        setPadding(16.dp, 0, 16.dp, 0)
    }

    val frameLayout = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(matchParent(), wrapContent())
        setCorner(10f)
    }.also { layout ->
        layout.addView(itemText("从相册选择") {
            this.pickMedia(maxCount, video, false, null, callback)
            window.dismiss()
        })
        // One-pixel divider between the two options, drawn with the stroke line colour.
        layout.addView(View(layout.context).apply {
            layoutParams = LinearLayout.LayoutParams(matchParent(), 1)
            setBackgroundResource(R.color.strokeLine)
        })
        // Camera route from the popup, also without a duration limit.
        layout.addView(itemText("相机拍摄") {
            this.openCamera(video, null, callback)
            window.dismiss()
        })
    }

    parent.addView(frameLayout)
    // 10dp gap separating the rounded option group from the separately rounded cancel row.
    parent.addView(View(parent.context).apply {
        layoutParams = LinearLayout.LayoutParams(matchParent(), 10.dp)
    })
    parent.addView(itemText("取消") {
        window.dismiss()
    }.apply { setCorner(10f) })

    window.contentView = parent

    // Cannot fail here because the require at the top already rejected non-Activity contexts.
    val activity = (this as Activity)
    activity.setWindowAlpha(0.5f)
    window.showAtLocation(
        activity.window.decorView,
        Gravity.BOTTOM, 0, 0
    )
}

/**
 * Builds one full-width, white, centred text row; the click listener passes the clicked view to
 * onClick.
 */
private fun Context.itemText(name: String, onClick: (View) -> Unit): TextView {
    return TextView(this).apply {
        layoutParams = LinearLayout.LayoutParams(matchParent(), wrapContent())
        setBackgroundColor(Color.WHITE)
        setTextColor(findColor(R.color.fontDark))
        setPadding(0, 16.dp, 0, 16.dp)
        gravity = Gravity.CENTER
        text = name
        textSize = 16f
        setOnClickListener { onClick(it) }
    }
}


/**
 * After the media permission is granted, opens the picker and reports copied local paths. An empty
 * selection or a cancelled picker reports an empty list at once, without showing the loading
 * dialog. URIs that fail to copy are dropped silently, so the list can be shorter than the
 * selection.
 */
fun Context.pickMedia(
    maxCount: Int,
    video: Boolean,
    isCrop: Boolean,
    maxRecordDuration: Int?,
    callback: (List<String>) -> Unit
) {
    val context = this
    context.requirePickMedia {
        launchPhotoPicker(context, video, maxCount) { uris ->
            if (uris.isEmpty()) {
                callback(ArrayList())
                return@launchPhotoPicker
            }

            // Runs on the main dispatcher so the Loading dialog and the callback touch UI on the
            // main thread, while copying and probing move to IO.
            MainScope().launch {
                val loading = Loading.show(context)
                val files = withContext(Dispatchers.IO) {
                    uris.mapNotNull { uri -> context.copyPickerMedia(uri, video) }
                        .let { copied ->
                            if (!video || maxRecordDuration == null) {
                                copied
                            } else {
                                // The limit gets one second of slack and durations are truncated
                                // to whole seconds: with maxRecordDuration 15, a 16.9 s clip reads
                                // as 16 and is kept, while a 17.0 s clip is dropped.
                                copied.filter { it.videoWithin(maxRecordDuration + 1) }
                            }
                        }
                }
                loading.dismiss()

                // Cropping applies only to exactly one image; multi-selections and videos get the
                // raw copies.
                if (!video && isCrop && files.size == 1) {
                    cropPickedImage(context, files.first(), callback)
                } else {
                    callback(files.map { it.absolutePath })
                }
            }
        }
    }
}

private fun launchPhotoPicker(
    context: Context,
    video: Boolean,
    maxCount: Int,
    callback: (List<Uri>) -> Unit
) {
    val mimeType = if (video) "video/*" else "image/*"
    val intent = Intent(MediaStore.ACTION_PICK_IMAGES).apply {
        type = mimeType
        // The max extra is only added above 1, so maxCount 1 leaves the picker in single-select
        // mode.
        if (maxCount > 1) {
            putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxCount)
        }
    }
    // Checks whether any activity handles ACTION_PICK_IMAGES on this device.
    val activities = context.packageManager.queryIntentActivities(intent, 0)
    // Falls back to GET_CONTENT when the system photo picker is unavailable
    val pickerIntent = if (activities.isNotEmpty()) {
        intent
    } else {
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = mimeType
            addCategory(Intent.CATEGORY_OPENABLE)
            if (maxCount > 1) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
    }

    context.pushForResult(pickerIntent) { resultCode, data ->
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback(ArrayList())
            return@pushForResult
        }
        // Collects both the single data URI and every clipData item, then caps the result:
        // choosing 5 items with maxCount 3 keeps the first 3. This matters because GET_CONTENT's
        // multiple mode has no count limit of its own.
        val uris = buildList {
            data.data?.let { add(it) }
            data.clipData?.let { clip ->
                repeat(clip.itemCount) { add(clip.getItemAt(it).uri) }
            }
        }.take(maxCount)
        callback(uris)
    }
}

/**
 * Copies one picked URI into the cache "picker" folder and returns the copy. Returns null if the
 * stream cannot be opened, the copy is empty, or anything throws.
 */
private fun Context.copyPickerMedia(
    uri: Uri,
    video: Boolean
): File? {
    return try {
        val directory = File(externalCacheDir ?: cacheDir, "picker").apply {
            mkdirs()
        }
        val extension = if (video) "mp4" else "jpg"
        // Millisecond time plus a random 4-digit suffix keeps names distinct when several items
        // are copied in the same millisecond. The extension follows the video flag, not the real
        // media type.
        val file = File(directory, "${System.currentTimeMillis()}_${(1000..9999).random()}.$extension")
        val input = contentResolver.openInputStream(uri) ?: return null
        input.use { source ->
            FileOutputStream(file).use { output -> source.copyTo(output) }
        }
        // A zero-byte copy is deleted so no empty files pile up in the cache.
        if (file.length() > 0) file else {
            file.delete()
            null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Compares the video's duration, truncated to whole seconds, with maxSeconds. Missing or
 * unparsable metadata counts as 0 and passes, and any exception returns true, so unreadable files
 * are kept rather than filtered out.
 */
private fun File.videoWithin(maxSeconds: Int): Boolean {
    return try {
        MediaMetadataRetriever().run {
            val duration = try {
                setDataSource(path)
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull() ?: 0L
            } finally {
                // Releases the retriever in finally, so it is freed even when setDataSource
                // throws.
                release()
            }
            duration / 1000 <= maxSeconds
        }
    } catch (_: Exception) {
        true
    }
}


/**
 * Launches the PDF document picker with FILE_REQUEST_CODE after the PDF permission check. The
 * result is delivered through the activity's requestPDFData, not through this function.
 */
fun Context.pickPdf(maxCount: Int, callback: (List<String>) -> Unit) {
    requirePickPDF {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
            if (maxCount > 1) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
        if (intent.resolveActivity(packageManager) != null) {
            (this as Activity).startActivityForResult(intent, FILE_REQUEST_CODE)
        } else {
            Toast.makeText(this, "No app found to handle the request", Toast.LENGTH_SHORT).show()
        }

        // The callback is registered only on a FlutterContainerActivity; any other receiver shows
        // a toast and the callback is never invoked.
        if (this is FlutterContainerActivity) {
           this.requestPDFData(callback)
        } else {
            Toast.makeText(
                this,
                "Context must be  FlutterContainerActivity",
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }
}

/**
 * Opens UCrop on source, writing the result to a new file in the cache "picker" folder. The crop
 * starts at 1:1, but free-style cropping lets the user change the ratio.
 */
private fun cropPickedImage(context: Context, source: File, callback: (List<String>) -> Unit) {
    val directory = File(context.externalCacheDir ?: context.cacheDir, "picker").apply {
        mkdirs()
    }
    val destination = File(directory, "${System.currentTimeMillis()}_crop.jpg")
    val options = UCrop.Options().apply {
        setFreeStyleCropEnabled(true)
        setShowCropFrame(true)
        setShowCropGrid(true)
        setRotateEnabled(true)
    }
    val intent = UCrop.of(source.toUri(), destination.toUri())
        .withAspectRatio(1f, 1f)
        .withOptions(options)
        .getIntent(context)

    context.pushForResult(intent) { resultCode, data ->
        if (resultCode != Activity.RESULT_OK || data == null) {
            // Cancelling the crop still delivers the uncropped original, so the caller always gets
            // one path here.
            callback(listOf(source.absolutePath))
            return@pushForResult
        }
        val output = UCrop.getOutput(data)?.path
        // Falls back to the original path when UCrop returns no output or the output file does not
        // exist.
        callback(output?.takeIf { File(it).exists() }?.let { listOf(it) } ?: listOf(source.absolutePath))
    }
}


/**
 * A denied camera permission reports an empty list. Otherwise Q and above use the system camera
 * intent and older versions use PictureSelector.
 */
fun Context.openCamera(
    video: Boolean = false, maxRecordDuration: Int?,
    callback: (List<String>) -> Unit
) {
    requireCamera({
        callback(emptyList())
    }) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            openSystemCamera(this, video, maxRecordDuration, callback)
        } else {
            openPictureSelectorCamera(this, video, maxRecordDuration, callback)
        }
    }
}

/**
 * Opens PictureSelector's own camera with cropping enabled. Cropped items report cutPath and
 * uncropped ones realPath; cancelling reports an empty list.
 */
private fun openPictureSelectorCamera(
    context: Context,
    video: Boolean,
    maxRecordDuration: Int?,
    callback: (List<String>) -> Unit
) {
    val selector = PictureSelector.create(context as Activity)
        .openCamera(
            if (video) PictureMimeType.ofVideo()
            else PictureMimeType.ofImage()
        )
        .imageEngine(Glide4Engine)
        .isEnableCrop(true)
        .isDragFrame(true)
        .freeStyleCropMode(1)

    if (video) {
        selector.queryMimeTypeConditions(PictureMimeType.ofMP4())
        maxRecordDuration?.let {
            // Gets the same one-second slack as the gallery filter in pickMedia.
            selector.videoMaxSecond(it + 1)
        }
    }

    selector.forResult(object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: List<LocalMedia>) {

            callback(
                result.filterNotNull().map {
                    if (it.isCut) {
                        it.cutPath
                    } else {
                        it.realPath
                    }
                }
            )
        }

        override fun onCancel() {
            callback(ArrayList())
        }
    })
}


/**
 * Opens the system capture intent with output directed to a new file in the cache "camera" folder.
 * Full images are then cropped and videos returned directly.
 */
private fun openSystemCamera(
    context: Context,
    video: Boolean,
    maxRecordDuration: Int?,
    callback: (List<String>) -> Unit
) {
    val intent = if (video) {
        Intent(MediaStore.ACTION_VIDEO_CAPTURE).also { intent ->
            maxRecordDuration?.let {
                intent.putExtra(
                    MediaStore.EXTRA_DURATION_LIMIT,
                    it
                )
            }
        }
    } else {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    }

    val directory =
        File(context.externalCacheDir ?: context.cacheDir, "camera").apply { mkdirs() }
    val extension = if (video) "mp4" else "jpg"
    val file = File(directory, "${System.currentTimeMillis()}.${extension}")
    // The authority must match a FileProvider declared with "<package>.fileProvider", otherwise
    // getUriForFile throws IllegalArgumentException before the camera opens.
    intent.putExtra(
        MediaStore.EXTRA_OUTPUT,
        FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileProvider",
            file
        )
    )
    // Grants the camera app read and write access to the FileProvider URI so it can fill the
    // output file.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

    context.pushForResult(intent) { resultCode, data ->

        if (resultCode != Activity.RESULT_OK) {
            callback(ArrayList())
            return@pushForResult
        }

        // Posting to the main looper defers the crop launch until the current result callback has
        // returned.
        val uiHandler = Handler(Looper.getMainLooper())

        // The camera wrote a non-empty file to EXTRA_OUTPUT, so that file is used.
        if (file.exists() && file.length() > 0) {
            if (video) {
                callback(listOf(file.absolutePath))
            } else {
                uiHandler.post {
                    cropPickedImage(context, file, callback)
                }
            }
            return@pushForResult
        }

        // Fallback for camera apps that ignore EXTRA_OUTPUT: image capture may return only a small
        // thumbnail Bitmap in the "data" extra, and videos have no such fallback.
        if (video || data == null) {
            callback(ArrayList())
            return@pushForResult
        }
        val bitmap = data.extras?.get("data") as? Bitmap
        if (bitmap == null) {
            callback(ArrayList())
            return@pushForResult
        }
        // Saves the thumbnail as a quality-100 JPEG into the planned file path, so the crop step
        // works the same as for a full capture.
        FileOutputStream(file).use { output ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        }
        uiHandler.post {
            cropPickedImage(context, file, callback)
        }
    }
}
