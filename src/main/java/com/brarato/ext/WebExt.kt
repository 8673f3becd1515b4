/*
 * Loads PDFs, videos and images into the app's web view and opens local PDFs in PDFView. Remote
 * PDFs go to a viewer page on the download host, with the file address passed as a query
 * parameter. Local storage paths are turned into file URLs first. Videos and images are wrapped in
 * a small inline HTML page, with the address HTML-escaped.
 */
package com.brarato.ext

import android.net.Uri
import android.text.TextUtils
import com.github.barteksc.pdfviewer.PDFView
import com.brarato.common.UserManager
import com.brarato.ui.widget.XWebView
import com.brarato.web.load
import com.brarato.web.onIntercept
import faraday.utils.FaradayMedia
import java.io.File

/**
 * PDF 格式加载（远程 Media）
 */
fun XWebView.loadPDFMedia(media: FaradayMedia) {
    // A media item with no url loads nothing.
    val remoteUrl = media.url ?: return
    this.loadPDF(assembleUrl(remoteUrl))
}

/**
 * PDF 格式加载（本地 Media）
 */
fun PDFView.loadLocationPDFMedia(media: FaradayMedia) {
    val locationUrl = media.path

    // Nothing is shown when the path is null or the file is missing; the document opens at page 0,
    // scrolling vertically, with swipe and double-tap enabled.
    if (locationUrl != null) {
        val file = File(locationUrl)
        if (file.exists()) {
            this.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .load()
        }
    }
}

/**
 * 视频展示 WebView 加载
 */
fun XWebView.loadVideo(url: String) = this.loadDataWithBaseURL(
    null,
    """
           <!DOCTYPE html>
           <html>
             <body style="margin:0;">
               <video src="${TextUtils.htmlEncode(url)}" autoplay controls style="width:100%;display:block"/>
             </body>
           </html>
        """, "text/html", "UTF-8", null
)

/**
 * 图片 展示
 */
fun XWebView.loadImage(url: String) = this.loadDataWithBaseURL(
    null, """
           <!DOCTYPE html>
           <html>
             <body style="margin:0;">
               <img src="${TextUtils.htmlEncode(url)}" style="width:100%;display:block"/>
             </body>
           </html>
        """, "text/html", "UTF-8", null
)

/**
 * PDF 格式加载
 * @param pdfUrl PDF链接
 */
fun XWebView.loadPDF(pdfUrl: String) {
    // Uri.encode keeps ':' and '/' as they are and escapes the rest, so a path like /storage/a
    // b.pdf is passed as /storage/a%20b.pdf.
    this.loadUrl(UserManager.getDownloadUrl() + "/web/viewer.html?file=${Uri.encode(pdfUrl, ":/")}")
}

/**
 * 组装 file path
 */
fun assembleUrl(path: String): String {
    return if (!path.startsWith("http") && path.startsWith("/storage")) {
        "file://$path"
    } else {
        path
    }
}

/**
 * Opens url in the view; each address a page then navigates to is handed to intercept instead.
 */
fun XWebView.loadIntercept(url: String, intercept: (android.webkit.WebView?, String) -> Unit) {
    // The intercept is registered before loading, so it is already in place when the page starts
    // to navigate.
    onIntercept(intercept)
    load(url)
}
