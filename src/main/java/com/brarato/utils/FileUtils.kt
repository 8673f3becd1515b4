package com.brarato.utils

import android.graphics.Bitmap
import com.brarato.base.context.AppProvider
import java.io.File
import java.io.FileOutputStream

/**
 * The app's image cache directory: images saved here are found again under the same name.
 */
object FileUtils {

    @JvmStatic
    fun getFileDirPath(): String {
        val dir = File(AppProvider.context.cacheDir, "images")
        dir.mkdirs()
        return dir.absolutePath
    }

    @JvmStatic
    fun saveImageToCacheDirectory(bitmap: Bitmap, fileName: String): Boolean {
        FileOutputStream(File(getFileDirPath(), fileName)).use {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    @JvmStatic
    fun deleteCacheDir(): Boolean = File(AppProvider.context.cacheDir, "images").deleteRecursively()
}
