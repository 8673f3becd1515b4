package com.brarato.utils

import android.graphics.Bitmap
import java.io.File

/** Writes rotated pages (position -> bitmap) to temp files: position -> file. */
fun TempDir.saveRotateTemp(rotated: Map<Int, Bitmap>): Map<Int, File> {
    val files = HashMap<Int, File>()
    for ((pos, bitmap) in rotated) {
        val file = createFile("rotate_${pos}_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        files[pos] = file
    }
    return files
}
