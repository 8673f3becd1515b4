/*
 * Handles method-channel calls from Flutter pages by running native Android UI actions on
 * whichever activity FlutterBoost reports as current. onMethodCall switches on the method name and
 * reads typed arguments, filling in defaults where some are missing. It then starts the matching
 * dialog, screen, share, print or call helper, and replies through the result with true, an error
 * or notImplemented. The loading dialog is kept in a field, so a later "loading_dismiss" call can
 * close the dialog that an earlier "loading" call opened. Image previews send edits back to
 * Flutter later, as events on a channel named by the caller's seq, not through the result.
 */
package com.brarato.ff

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.Toast
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.Loading
import com.brarato.ext.launchWeb
import com.brarato.ext.makeCallByDial
import com.brarato.ext.save
import com.brarato.ff.utils.FaradayDialog
import com.brarato.ff.utils.NotificationKey
import com.brarato.ff.utils.PrintDetailUtils
import com.brarato.ff.utils.notifyFlutter
import com.brarato.modules.contract.ContractBinding
import com.brarato.modules.house.detail.view.ImagePagePop
import com.brarato.service.image.ByteImage
import com.brarato.service.image.Image
import com.brarato.service.image.URLImage
import com.brarato.ui.activity.WebYuFactoryActivity
import com.brarato.ui.widget.PayBarCodeDialog
import com.brarato.ui.widget.XWebView
import com.brarato.utils.ShareMediaType
import com.brarato.utils.SystemShare
import com.brarato.utils.WXShareUtils
import com.brarato.utils.WxScene
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.jetbrains.anko.internals.AnkoInternals

/**
 * One instance tracks at most one loading dialog, so "loading" and "loading_dismiss" only pair up
 * when both reach the same handler instance.
 */
class UIBridge : MethodChannel.MethodCallHandler {

    // 加载等待框
    private var loading: Loading? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // 这里应该拿当前Activity
        val activity = FlutterBoost.instance().currentActivity()

        when (call.method) {
            "toast" -> {
                // Flutter sends the duration as a double, and toInt truncates it, so 0.5 becomes
                // 0.
                val duration = call.argument<Double>("duration")?.toInt()
                // The toast is long only when a duration is present and non-zero. For example, 2.0
                // gives long, while 0.0 or a missing value gives short, because null == false is
                // false.
                val isLong = duration?.equals(0) == false

                val message = call.argument<CharSequence?>("message")

                toast(
                    message,
                    if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                )
                // 标记已执行此动作
                result.success(true)
            }
            "loading" -> {
                // Any earlier dialog is closed first, so the field always points at the only
                // dialog shown and a repeated "loading" call leaves no untracked dialog behind.
                loading?.dismiss()
                loading = Loading.show(activity)
                result.success(true)
            }
            "loading_dismiss" -> {
                loading?.dismiss()
                // The field is cleared so that a second dismiss does nothing.
                loading = null
                result.success(true)
            }
            "show_pay_code" -> {
                PayBarCodeDialog(activity).show()
                result.success(true)
            }
            "show_native_alert" -> {
                val seq = call.argument<Int?>("seq") ?: 0
                FaradayDialog(activity, seq).show()
            }
            "web_view" -> {
                val url = call.argument<String?>("url")
                val isYuFactory = call.argument<Boolean?>("isYuFactory") ?: false
                val isPay = call.argument<Boolean?>("isPay") ?: false

                // A missing or empty url is answered with error code "0", and the method returns
                // before any screen opens.
                if (url.isNullOrEmpty()) {
                    result.error("0", "url 不能为空", null)
                    return
                }
                // isYuFactory is checked before isPay, so when both are true the dedicated
                // activity is opened.
                if (isYuFactory) {
                    activity.startActivity(
                        AnkoInternals.createIntent(
                            activity,
                            WebYuFactoryActivity::class.java,
                            arrayOf("url" to url)
                        )
                    )
                    result.success(true)
                } else if (isPay) {
                    XWebView(activity)
                        .apply { loadUrl(url) }
                    result.success(true)
                } else {
                    activity.launchWeb(url)
                    result.success(true)
                }

            }
            "saveImage" -> {
                val byteArray = call.argument<ByteArray?>("imageByte")

                // Nothing is decoded or saved when the imageByte argument is absent.
                byteArray?.let {
                    val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                    bitmap.save()

                    result.success(true)

                }
            }
            "print" -> {
                val source = call.argument<String?>("source")
                val billList = call.argument<String?>("billList")
                PrintDetailUtils.printTransaction(activity, source, billList)
                result.success(true)
            }
            "image_previewer" -> {
                // seq only names the event channel that edits come back on, so several previewers
                // opened from Flutter keep their edits apart.
                val seq = call.argument<Int?>("seq") ?: 0

                val startIndex = call.argument<Int?>("startIndex") ?: 0
                val images = call.argument<List<Any>?>("images")

                val editable = call.argument<Boolean?>("editable") ?: false

                activity.previewImage(
                    seq, startIndex, images,
                    editable = editable
                )
            }
            //系统分享
            "systemShare" -> {
                val mediaPath = call.argument<String?>("mediaPath")
                // A missing path is passed on as an empty string.
                SystemShare.share(activity, mediaPath.orEmpty())
                result.success(true)
            }
            //微信分享
            "weChatShare" -> {
                //默认链接
                val mediaType = call.argument<Int?>("mediaType")
                    ?: ShareMediaType.Link.id
                val mediaPath = call.argument<String?>("mediaPath")
                val scene = call.argument<Int?>("scene")
                val link = call.argument<String?>("link")
                val title = call.argument<String?>("title")
                val desc = call.argument<String?>("desc")
                // scene is passed to WxScene.of as a nullable int, while mediaType has already
                // fallen back to the link type if it was omitted.
                WXShareUtils.share(mediaPath, link, title, desc, mediaType, WxScene.of(scene))
                result.success(true)
            }
            "invite_binding_contract" -> {
                // The contract flow needs a BaseActivity; when the current activity is any other
                // kind, the user only gets a toast.
                if (activity is BaseActivity) {
                    val contractId = call.argument<Int?>("contractId") ?: 0
                    ContractBinding(activity, contractId)
                        .invite {
                            // This block is passed to invite as a callback; when it runs, Flutter
                            // is notified under ContractSendSMS together with the contract id.
                            notifyFlutter(
                                NotificationKey.ContractSendSMS,
                                "contractId" to contractId
                            )
                        }
                } else {
                    toast("环境有误，请联系管理员")
                }
            }
            "make_call" -> {
                val phone = call.argument<String?>("phone")
                activity.makeCallByDial(phone)
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Builds an image list from mixed Flutter values and opens ImagePagePop on it, either
     * read-only or with an edit callback. Strings become URLImage, using the same string for all
     * three arguments, and byte arrays become ByteImage. Any other value is dropped, so index
     * counts only the kept items: with ["a", 5, "b"], the "b" image sits at index 1.
     */
    private fun Context.previewImage(
        seq: Int,
        index: Int,
        images: List<Any>?,
        editable: Boolean
    ) {
        val items = mutableListOf<Image>()

        images?.forEach { item ->
            val image = when (item) {
                is String -> URLImage(item, item, item)
                is ByteArray -> ByteImage(item)
                else -> null
            }
            if (image != null) items += image
        }

        // In read-only mode the pop is shown with no callback, so nothing is sent back to Flutter.
        if (!editable) {
            ImagePagePop(this, items, index).show()
            return
        }

        // The callback receives entries keyed by position, and each entry is sent as its own
        // event.
        ImagePagePop(this, items, index).show {
            it.forEach {
                val e = mapOf(
                    "index" to it.key,
                    "image" to it.value.readBytes()
                )

                // The channel name includes seq, so seq 3 gives "image/previewer/edit_3". Each
                // event carries a map with the entry's index and the bytes read from its value.
                FlutterBoostPlugin
                    .singleton()
                    .sendEvent("image/previewer/edit_$seq", e)
            }
        }
    }


}
