package faraday.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.brarato.flutter.g_faraday.FaradayActivity
import java.io.File

/**
 * The container every Flutter page opens in (see newContainer). Besides the Faraday container it
 * asks for permissions on behalf of Flutter pages and hands back the PDFs picked by pickPdf.
 */
open class FlutterContainerActivity : FaradayActivity() {

    private val permissionCallbacks = HashMap<Int, (Boolean) -> Unit>()
    private var nextPermissionCode = 0x4a00
    private var pdfCallback: ((List<String>) -> Unit)? = null
    private var pdfRequestCode = -1
    private var lastRequestCode = -1

    /**
     * Calls back true at once when every permission is granted; otherwise asks the system, calling
     * onRequested first, and calls back whether all were granted.
     */
    fun requestPermission(
        vararg permissions: String,
        purpose: String,
        onRequested: () -> Unit = {},
        callback: (Boolean) -> Unit
    ) {
        if (permissions.all { ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            callback(true)
            return
        }
        val requestCode = nextPermissionCode++
        permissionCallbacks[requestCode] = callback
        onRequested()
        ActivityCompat.requestPermissions(this, arrayOf(*permissions), requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionCallbacks.remove(requestCode)?.invoke(
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        )
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        lastRequestCode = requestCode
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * The documents picked by the document picker just started (pickPdf) go to callback as local
     * file paths.
     */
    fun requestPDFData(callback: (List<String>) -> Unit) {
        pdfRequestCode = lastRequestCode
        pdfCallback = callback
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != pdfRequestCode) return
        val callback = pdfCallback ?: return
        pdfCallback = null
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback(emptyList())
            return
        }
        val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
            ?: listOfNotNull(data.data)
        callback(uris.mapNotNull { copyToCache(it) })
    }

    private fun copyToCache(uri: Uri): String? {
        val directory = File(externalCacheDir ?: cacheDir, "pdf").apply { mkdirs() }
        val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "${System.currentTimeMillis()}"
        val file = File(directory, if (name.endsWith(".pdf", true)) name else "$name.pdf")
        return try {
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            file.path
        } catch (e: Exception) {
            null
        }
    }
}
