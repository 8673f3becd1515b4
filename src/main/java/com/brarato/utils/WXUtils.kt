/*
 * Wraps the WeChat Open SDK for login and for sharing text, images, links, files and mini programs
 * from anywhere in the app. A single lazily created API object is registered with the app id when
 * WXUtils is first used. A broadcast receiver registers it again whenever WeChat sends its refresh
 * action. Each share method builds a WXMediaMessage around a typed media object, adds a thumbnail
 * where a bitmap is at hand, and sends a SendMessageToWX.Req. Where a bitmap is loaded or resized,
 * that work runs in a MainScope coroutine, so the method returns before the request goes out.
 */
package com.brarato.utils

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri

import androidx.core.content.FileProvider

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mm.opensdk.utils.b
import com.brarato.base.context.AppProvider
import com.brarato.base.context.CTX
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.createUri
import com.brarato.ext.getBytes
import com.brarato.ext.filePath
import com.brarato.ext.loadBitmap
import com.brarato.ext.reSize
import com.brarato.ext.save

import java.io.File

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object WXUtils {

    /**
     * Default mini program original id, used by shareToMiniProgram and by share when no id is
     * given; shareLink also puts it in userOpenId.
     */
    const val WX_ORIGIN_ID = "YOUR_WX_ORIGIN_ID"

    const val WX_ORIGIN_ID_DIDA = "YOUR_SECOND_WX_ORIGIN_ID"

    /**
     * Passed both to the API factory and to every registerApp call; isAbleShare only checks that
     * it is non-empty.
     */
    private const val WX_APP_ID = "YOUR_WX_APP_ID"

    /**
     * Built on first access from AppProvider.context and shared by every method here; internal, so
     * other code in the module can reach the same instance.
     */
    internal val wxApi by lazy {
        WXAPIFactory.createWXAPI(AppProvider.context, WX_APP_ID, true)
    }

    /**
     * Runs once, when WXUtils is first referenced, so the app is registered before any request is
     * sent. The anonymous receiver is not stored anywhere, so it stays registered with the
     * application context.
     */
    init {
        wxApi.registerApp(WX_APP_ID)
        AppProvider.context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 将该app注册到微信
                wxApi.registerApp(WX_APP_ID)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    /**
     * 微信登录
     */
    fun wxLogin() {

        // Without WeChat the user only sees a toast and no request is sent.
        if (!isWXAppInstalled()) {
            toast("您未安装微信应用，无法微信登录")
            return
        }

        val req = SendAuth.Req()
        // Asks for the user info scope; this method returns nothing, and any response comes back
        // through the SDK rather than here.
        req.scope = "snsapi_userinfo"
        wxApi.sendReq(req)
    }

    fun isWXAppInstalled() = wxApi.isWXAppInstalled

    /**
     * Gates shareImage and shareLink: when false, they save the image or copy the link instead of
     * calling the SDK.
     */
    fun isAbleShare(): Boolean {
        return WX_APP_ID.isNotEmpty()
    }

    /***
     * 分享文本
     * @param str 分享内容
     */
    fun shareText(str: String) {

        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return
        }

        //初始化一个WXTextObject对象
        val textObj = WXTextObject()
        textObj.text = str
        //用WXTextObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        // The text doubles as the description; no scene is set, so the request keeps the SDK
        // default.
        msg.description = str
        //创建一个Req
        val req = SendMessageToWX.Req()
        // A millisecond timestamp serves as the transaction id, so two requests made in the same
        // millisecond would share it.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        //调用api接口，发送数据到微信
        wxApi.sendReq(req)
    }

    /***
     * 分享图片
     * @param bitmap 要分享的图片
     */
    fun shareBitmap(
        bitmap: Bitmap,
        scene: WxScene = WxScene.Session
    ): Boolean {

        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return false
        }

        // Message building runs in a coroutine, so the true returned below only means WeChat was
        // installed and the job was started, not that the share was sent.
        MainScope().launch {
            //初始化一个WXImageObject对象
            val imageObj = WXImageObject(bitmap)
            //用WXImageObject对象初始化一个WXMediaMessage对象
            val msg = WXMediaMessage()
            // The thumbnail is a smaller copy made by reSize(32L) and then encoded to bytes; the
            // full bitmap goes in the image object.
            val resize = bitmap.reSize(32L).getBytes()
            msg.thumbData = resize
            msg.mediaObject = imageObj
            //创建一个Req
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.scene = scene.id
            req.message = msg
            //调用api接口，发送数据到微信
            wxApi.sendReq(req)
        }

        return true
    }

    /**
     * 分享小程序
     *
     * @param url         缩略图地址
     * @param title       标题
     * @param desc        描述
     */
    fun shareToMiniProgram(
        url: String?,
        path: String?,
        title: String?,
        desc: String?,
        originId: String = WX_ORIGIN_ID,
        miniProgramType: Int? = null
    ) {

        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return
        }

        // 小程序信息
        val miniProgram = WXMiniProgramObject()

        // The web page URL is fixed here; the url parameter is used only to load the thumbnail.
        miniProgram.webpageUrl = "http://www.qq.com"
        // 正式版:0，测试版:1，体验版:2
        miniProgram.miniprogramType =
            miniProgramType ?: WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        // 小程序原始id
        miniProgram.userName = originId
        // 小程序页面路径
        miniProgram.path = path

        MainScope().launch {
            // A null url becomes an empty string; if no bitmap loads, thumbData stays null and the
            // message is still sent.
            val decodeResource = loadBitmap(AppProvider.context, url.orEmpty())
            val mediaMsg = WXMediaMessage(miniProgram)
            mediaMsg.thumbData = decodeResource?.reSize(128L)?.getBytes()
            mediaMsg.title = title ?: ""
            mediaMsg.description = desc ?: ""

            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = mediaMsg
            // Always the chat scene, because this method has no scene parameter.
            req.scene = SendMessageToWX.Req.WXSceneSession
            wxApi.sendReq(req)
        }

    }

    /***
     * 分享图片
     * @param url 图片地址
     */
    fun shareImage(
        url: String?,
        scene: WxScene = WxScene.Session
    ) {

        // When sharing is unavailable, the loaded bitmap goes to save() and a message reports the
        // result; a failed load ends the coroutine with no message.
        if (!isAbleShare()) {
            //先保存图片
            MainScope().launch {
                val bitmap = loadBitmap(AppProvider.context, url.orEmpty()) ?: return@launch
                showMsg(
                    if (bitmap.save()) {
                        "图片已保存到相册，请打开微信分享"
                    } else {
                        "保存失败"
                    }
                )
            }
            return
        }

        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return
        }

        MainScope().launch {
            // If loading fails, the thumbnail below is left null.
            val bitmap = loadBitmap(AppProvider.context, url.orEmpty())
            //用WXImageObject对象初始化一个WXMediaMessage对象
            val msg = WXMediaMessage()
            msg.mediaObject = WXImageObject(bitmap)
            //设置thumb
            msg.thumbData = bitmap?.reSize(32L)?.getBytes()
            //创建一个Req
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.scene = scene.id
            req.message = msg
            //调用api接口，发送数据到微信
            wxApi.sendReq(req)
        }
    }

    /***
     * 分享链接
     * @param thumbUrl 缩略图地址
     */
    fun shareLink(
        thumbUrl: String?,
        link: String?,
        title: String?,
        desc: String?,
        scene: WxScene = WxScene.Session,
    ) {

        // Runs before the install and empty-link checks, so a null or empty link is still copied
        // and the same message is shown.
        if (!isAbleShare()) {
            (AppProvider.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).let {
                it.setPrimaryClip(ClipData.newPlainText("shareLink", link))
            }
            showMsg("链接已复制，请打开微信分享")
            return
        }

        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            return
        }

        // Checked only after the install check, so a missing WeChat app is reported first.
        if (link.isNullOrEmpty()) {
            toast("链接地址不正确")
            return
        }

        MainScope().launch {
            // A missing or failed thumbnail leaves thumbData null; the link is still shared.
            val bitmap = loadBitmap(AppProvider.context, thumbUrl.orEmpty())

            val webPage = WXWebpageObject()
            webPage.webpageUrl = link
            val mediaMsg = WXMediaMessage(webPage)
            mediaMsg.title = title ?: ""
            mediaMsg.description = desc ?: ""
            mediaMsg.thumbData = bitmap?.reSize(32L)?.getBytes()

            val req = SendMessageToWX.Req()
            req.message = mediaMsg
            req.scene = scene.id
            req.userOpenId = WX_ORIGIN_ID
            //调用api接口，发送数据到微信
            wxApi.sendReq(req)

        }
    }

    /***
     * 分享文件
     * @param filePath 本地文件路径或网络地址
     */
    fun shareFile(
        filePath: String?,
        title: String?,
        scene: WxScene = WxScene.Session,
        onComplete: ((Boolean) -> Unit)? = null
    ) {

        if (!wxApi.isWXAppInstalled) {
            toast("您未安装微信应用，无法分享到微信")
            onComplete?.invoke(false)
            return
        }

        if (filePath.isNullOrEmpty()) {
            toast("找不到文件")
            onComplete?.invoke(false)
            return
        }

        // getUri may finish later, after a download, so onComplete is the only way the caller
        // learns the outcome. Either the failure lambda or the success block runs.
        getUri(filePath, {
            toast("文件下载失败，请重试")
            onComplete?.invoke(false)
        }) {
            val fileObj = WXFileObject()
            // 10 * 1024 * 1024 = 10,485,760 bytes, the size limit set on this file object.
            fileObj.setContentLengthLimit(10 * 1024 * 1024)
            val localFile = it.filePath
            if (localFile != null) {
                val f = File(localFile)
                // When both checks pass, WeChat gets a FileProvider content URI instead of the raw
                // path. If b.a on that string returns zero or less, the raw path is used instead.
                if (isSupportProvider()) {
                    fileObj.filePath = getFileUri(AppProvider.context, f)
                    if (b.a(fileObj.filePath) <= 0) {
                        fileObj.filePath = it.filePath
                    }
                } else {
                    fileObj.filePath = it.filePath
                }
                val msg = WXMediaMessage(fileObj)
                // Without a title, the file's own name is shown.
                msg.title = title ?: f.name

                val req = SendMessageToWX.Req()
                req.transaction = System.currentTimeMillis().toString()
                req.message = msg
                req.scene = scene.id
                wxApi.sendReq(req)
                // true means the request was handed to the SDK, not that the user finished
                // sharing.
                onComplete?.invoke(true)
            } else {
                // The URI gave no local file path, so nothing is sent.
                onComplete?.invoke(false)
            }
        }

    }


    /**
     * Both must hold for files to go through a content URI; since the Android check always returns
     * true, the WeChat API level alone decides.
     */
    private fun isSupportProvider() = checkVersionValid() && checkAndroidNotBelowN()

    /**
     * 校验微信支持的API版本号
     * 指示wxapi 是否支持 fileprovider 的版本号
     */
    private fun checkVersionValid() = wxApi.wxAppSupportAPI >= 0x27000D00

    /**
     * Android 系统版本始终视为支持 fileprovider
     */
    private fun checkAndroidNotBelowN() = true


    /**
     * Returns null for a null file or one that does not exist. Otherwise it builds a content URI
     * under the authority packageName + ".fileProvider". getUriForFile throws if no provider with
     * that authority covers the file.
     */
    private fun getFileUri(context: Context, file: File?): String? {
        return file?.let {
            if (!it.exists()) {
                return null
            }
            val uri = FileProvider.getUriForFile(
                context,
                /**authorities="包名.fileProvider"*/
                context.packageName + ".fileProvider", it
            )
            // WeChat's package gets read access to this URI; without the grant, WeChat could not
            // open a content URI that belongs to this app.
            context.grantUriPermission(
                "com.tencent.mm", uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            return uri.toString()
        }
    }

    private fun getUri(path: String, onFailed: (() -> Unit)? = null, callback: (Uri) -> Unit) {
        if (path.startsWith("http")) {
            CTX.stackTop().download(path, null, callback, onFailed)
        } else {
            File(path).createUri()?.also {
                callback(it)
            } ?: onFailed?.invoke()
        }
    }

    /***
     * 分享到微信
     */
    fun share(
        mediaPath: String?,
        link: String?,
        title: String?,
        desc: String?,
        mediaType: Int,
        scene: WxScene = WxScene.Session,
        miniAppId: String?,
        miniProgramType: Int?,
        miniPath: String?
    ) {

        // Dispatches on mediaType, and an unknown type does nothing. Mini program shares ignore
        // scene, and a null miniAppId falls back to the default WX_ORIGIN_ID.
        if (mediaType == ShareMediaType.Link.id) {
            // For links, mediaPath is the thumbnail address.
            shareLink(mediaPath, link, title, desc, scene)
            return
        }

        if (mediaType == ShareMediaType.Image.id) {
            shareImage(mediaPath, scene)
            return
        }

        if (mediaType == ShareMediaType.File.id) {
            // No onComplete is passed, so callers of share get no result for file shares.
            shareFile(mediaPath, title, scene)
            return
        }

        if (mediaType == ShareMediaType.Mini.id) {
            // mediaPath is the thumbnail address and miniPath is the page path inside the mini
            // program.
            shareToMiniProgram(
                mediaPath, miniPath,
                title, desc,
                miniAppId ?: WX_ORIGIN_ID,
                miniProgramType
            )
        }

    }
}
