/*
 * Wraps one WeChat Open SDK client to send text, bitmaps, web links, mini-program cards, remote
 * images and files into WeChat. Each public sender first checks that WeChat is installed, showing
 * a toast and returning if it is not. It then builds a media object, wraps it in a WXMediaMessage
 * with optional thumbnail bytes, and passes a SendMessageToWX.Req to wxApi.sendReq. Most senders
 * build and send inside a coroutine on MainScope, so the method returns before the request goes
 * out. shareFile instead resolves a Uri first, downloading remote paths, and share dispatches on a
 * numeric media type to the link, image or file sender.
 */
package com.brarato.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.brarato.base.context.AppProvider
import com.brarato.base.utils.toast
import com.brarato.ext.createUri
import com.brarato.ext.getBytes
import com.brarato.ext.filePath
import com.brarato.ext.loadBitmap
import com.brarato.ext.reSize
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 *  ========================================================================================
 *  @des 微信分享工具类
 *  ========================================================================================
 */
object WXShareUtils {

    /**
     * 小程序原始ID
     */
    const val WX_ORIGIN_ID = "YOUR_WX_ORIGIN_ID"

    const val WX_ORIGIN_ID_DIDA = "YOUR_WX_ORIGIN_ID_DIDA"


    /**
     * 微信分享需要的APPID
     */
    const val WX_APP_ID = "YOUR_WX_APP_ID"

    /**
     * Created on first access, which happens in init, so the first use of the object creates the
     * client with the application context and registers it straight away.
     */
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(AppProvider.context, WX_APP_ID, true)
    }

    /**
     * Runs once when the object is first touched, so every sender can assume the app id is
     * registered. The receiver on the application context re-registers whenever WeChat broadcasts
     * its refresh action.
     */
    init {
        //将应用的appId注册到微信
        wxApi.registerApp(WX_APP_ID)
        AppProvider.context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                //收到微信刷新广播时重新注册到微信
                wxApi.registerApp(WX_APP_ID)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }


    /**
     * 判断微信是否可用
     */
    fun isWXAppInstalled(): Boolean {
        // Reflects whether WeChat is present at call time; every sender repeats this check itself
        // rather than relying on callers.
        return wxApi.isWXAppInstalled
    }

    /**
     * 分享文本
     * @param text
     */
    fun shareText(text: String) {
        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return
        }
        val textObj = WXTextObject()
        textObj.text = text
        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        // The description repeats the text, and no scene is set, so the request keeps the SDK's
        // default scene rather than taking a WxScene.
        msg.description = text
        //构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString() //transaction字段用于唯一标识一个请求
        req.message = msg
        //调用api接口，发送数据到微信
        wxApi.sendReq(req)
    }

    /**
     * 分享图片
     * @param bitmap 要分享的图片
     */
    fun shareBitmap(bitmap: Bitmap, scene: WxScene = WxScene.Session): Boolean {
        // Returns false only when WeChat is missing. True means the send was scheduled, not that
        // it succeeded, because the request is built later in the coroutine.
        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return false
        }

        MainScope().launch {
            val imageObj = WXImageObject(bitmap)
            val msg = WXMediaMessage()
            // The full bitmap goes into WXImageObject, while thumbData holds the reSize(32) copy
            // encoded to bytes by getBytes.
            msg.thumbData = bitmap.reSize(32).getBytes()
            msg.mediaObject = imageObj
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.scene = scene.id
            req.message = msg
            wxApi.sendReq(req)
        }

        return true
    }

    /**
     * 分享网页
     * @param thumb 缩略图
     * @param url 要分享的网页的URL
     * @param title 网页标题
     * @param desc 网页的描述
     * @param scene 分享到聊天 or 朋友圈
     */
    fun shareUrl(
        thumb: Bitmap?,
        url: String,
        title: String?,
        desc: String?,
        scene: WxScene = WxScene.Session
    ) {
        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return
        }

        MainScope().launch {
            // 初始化一个WXWebpageObject对象
            val webpageObj = WXWebpageObject()
            webpageObj.webpageUrl = url
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            val message = WXMediaMessage(webpageObj)

            // 构建一个Req
            val req = SendMessageToWX.Req()
            // A null thumb leaves thumbData null, and a null title or description becomes an empty
            // string.
            message.thumbData = thumb?.reSize(32)?.getBytes()
            message.title = title ?: ""
            message.description = desc ?: ""
            req.message = message
            req.scene = scene.id
            req.userOpenId = WX_ORIGIN_ID
            wxApi.sendReq(req)
        }
    }


    /**
     * 分享到小程序
     * @param bitmap 小程序分享的缩略图
     * @param path 小程序分享的路径
     * @param title 小程序分享的标题
     * @param desc 小程序分享的描述
     * @param originId 小程序的原始ID
     */
    fun shareToMiniProgram(
        bitmap: Bitmap?,
        path: String,
        title: String,
        desc: String,
        originId: String = WX_ORIGIN_ID
    ) {
        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return
        }

        // Built before the coroutine from the arguments. webpageUrl is a fixed page URL,
        // miniprogramType selects the release type, and userName carries originId, which defaults
        // to WX_ORIGIN_ID.
        val miniProgramObj = WXMiniProgramObject().apply {
            this.webpageUrl = "http://www.qq.com"
            this.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE // 小程序类型
            this.userName = originId // 小程序原始ID
            this.path = path // 小程序路径
        }

        MainScope().launch {
            val message = WXMediaMessage(miniProgramObj)
            // Uses a larger reSize(128) thumbnail than the other senders. The scene is always
            // WXSceneSession because this method takes no WxScene.
            message.thumbData = bitmap?.reSize(128)?.getBytes()
            message.title = title
            message.description = desc
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = message
            req.scene = SendMessageToWX.Req.WXSceneSession
            wxApi.sendReq(req)
        }
    }

    /**
     * 分享图片
     * @param url 图片地址
     * @param scene 分享到聊天 or 朋友圈
     */
    fun shareImage(url: String?, scene: WxScene = WxScene.Session) {
        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return
        }

        MainScope().launch {
            // A null url becomes an empty string. If loadBitmap yields null, thumbData stays null
            // and WXImageObject is still built from that null bitmap.
            val bitmap = loadBitmap(AppProvider.context, url.orEmpty())
            val message = WXMediaMessage()
            val imageObj = WXImageObject(bitmap)
            message.mediaObject = imageObj
            message.thumbData = bitmap?.reSize(32)?.getBytes()
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.scene = scene.id
            req.message = message
            wxApi.sendReq(req)
        }
    }

    /**
     * 分享链接
     * @param thumbUrl url
     * @param link url
     */
    fun shareLink(
        thumbUrl: String?,
        link: String?,
        title: String?,
        desc: String?,
        scene: WxScene = WxScene.Session
    ) {
        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return
        }

        // Checked before launching, so a null or empty link shows a toast and returns without
        // loading any thumbnail.
        if (link.isNullOrEmpty()) {
            toast("链接地址不正确")
            return
        }

        MainScope().launch {
            // thumbUrl may be null or empty. The loaded bitmap is nullable, and a null result only
            // drops thumbData while the link is still shared.
            val thumbBitmap = loadBitmap(AppProvider.context, thumbUrl.orEmpty())

            //初始化一个WXWebpageObject，填写url
            val webpageObj = WXWebpageObject()
            webpageObj.webpageUrl = link

            //用WXWebpageObject对象初始化一个WXMediaMessage对象
            val message = WXMediaMessage(webpageObj)
            message.title = title ?: ""
            message.description = desc ?: ""
            message.thumbData = thumbBitmap?.reSize(32)?.getBytes()

            //构造一个Req
            val req = SendMessageToWX.Req()
            req.message = message
            req.scene = scene.id
            req.userOpenId = WX_ORIGIN_ID
            // 调用api接口，发送数据到微信
            wxApi.sendReq(req)
        }
    }

    /**
     * 分享文件
     * @param title 分享的文本
     * @param filePath 文件路径
     */
    fun shareFile(
        filePath: String?,
        title: String?,
        scene: WxScene = WxScene.Session
    ) {
        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return
        }

        if (filePath.isNullOrEmpty()) {
            toast("找不到文件")
            return
        }

        // Local paths resolve at once, while paths starting with "http" are downloaded first. The
        // request is therefore sent whenever the callback fires, which may be after this method
        // returns.
        getUri(filePath) { uri ->
            // 创建一个WXFileObject对象
            val filePathObj = WXFileObject()
            // 限制大小 10MB
            filePathObj.setContentLengthLimit(10 * 1024 * 1024)
            // The filePath extension turns the Uri into a path. The limit set above is 10 * 1024 *
            // 1024 = 10,485,760 bytes.
            filePathObj.filePath = uri.filePath
            val message = WXMediaMessage(filePathObj)
            message.title = title ?: ""
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = message
            req.scene = scene.id
            wxApi.sendReq(req)
        }
    }

    /**
     * 获取文件的Uri，网络地址先下载
     * @param path 文件路径
     */
    private fun getUri(path: String, callback: (Uri) -> Unit) {
        // Any path beginning with "http", https included, goes to download, and the resulting uri
        // is passed to callback. Every other string is treated as a local file.
        if (path.startsWith("http")) {
            AppProvider.context.download(path, null, { uri ->
                callback.invoke(uri)
            })
        } else {
            // If createUri returns null, the callback never runs, so shareFile sends nothing and
            // shows no message.
            File(path).createUri()?.let {
                callback.invoke(it)
            }
        }
    }


    /**
     * @param link 链接地址
     * @param mediaPath 媒体资源路径
     * @param title 分享的标题
     * @param desc 分享的描述
     * @param mediaType 媒体资源类型 链接、图片、文件
     */
    fun share(
        mediaPath: String?,
        link: String?,
        title: String?,
        desc: String?,
        mediaType: Int,
        scene: WxScene = WxScene.Session
    ) {
        // A mediaType matching none of the three ids does nothing, with no toast. For links,
        // mediaPath serves as the thumbnail URL, and desc is used only by the link branch.
        when (mediaType) {
            ShareMediaType.Link.id -> {
                shareLink(mediaPath, link, title, desc, scene)
            }
            ShareMediaType.Image.id -> {
                shareImage(mediaPath, scene)
            }
            ShareMediaType.File.id -> {
                shareFile(mediaPath, title, scene)
            }
        }
    }
}
