/*
 * Shares a file through the system share chooser. share takes the extension from the path, and
 * getUri turns the path into a Uri, handing it to context.download first when it starts with
 * "http". startIntent then sends that Uri with a MIME type looked up from the extension. For a
 * local file whose createUri gives null, nothing is shown.
 */
package com.brarato.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import com.brarato.ext.createUri
import java.io.File

object SystemShare {
    fun share(context: Context, path: String){
        // The extension is everything after the last dot of the file name, e.g. "a.tar.gz" gives
        // "gz". An unknown extension leaves the MIME type null.
        val ext = path.substringAfterLast("/").substringAfterLast(".")
        getUri(context,path){
            startIntent(context,it,ext)
        }
    }

    private fun getUri(context: Context,path:String, callback:(uri:Uri)->Unit){
        if(path.startsWith("http")){
            //下载文件
            context.download(path,null,callback)
        }else{
            val uri = File(path).createUri()
            uri?.let(callback)
        }

    }

    /**
     * NEW_TASK on both intents lets a non-Activity context start the chooser; the URI grant flags
     * give the chosen app read and write access to the shared stream.
     */
    internal fun startIntent(context: Context, uri:Uri, ext:String){
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            addCategory(Intent.CATEGORY_DEFAULT)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            putExtra(Intent.EXTRA_STREAM, uri)
        }
        context.startActivity(Intent.createChooser(shareIntent, "分享到：").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

}
