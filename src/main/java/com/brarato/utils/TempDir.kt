/*
 * Hands out File objects inside a hidden .temp folder under the app's external cache directory.
 * createFile creates the folder when needed but not the file itself, and clear deletes the folder
 * with everything in it.
 */
package com.brarato.utils

import com.brarato.base.context.AppProvider
import java.io.File

object TempDir {

    private val tempDir = File(AppProvider.context.externalCacheDir, ".temp/")

    fun createFile(fileName: String): File {
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        return File(tempDir, fileName)
    }

    fun clear() {
        if (tempDir.exists()) {
            tempDir.deleteRecursively()
        }
    }

}
