/*
 * Answers miscellaneous MethodChannel calls from Flutter, dispatching on the method name.
 * postNotification branches on the "name" argument to do one of three things: refresh the cached
 * activity flag from the user service, store theme data and broadcast a ThemeEvent, or switch back
 * handling on the current FaradayFutureActivity. uploadImage uploads the given image paths in a
 * coroutine, then replies with the returned urls or the error code and message.
 */
package com.brarato.ff

import com.idlefish.flutterboost.FlutterBoost
import com.brarato.base.cache.ThemeCache
import com.brarato.base.net.onError
import com.brarato.base.net.Net
import com.brarato.base.net.NetErrorHandler
import com.brarato.base.cache.UserTempCache
import com.brarato.constant.ThemeEvent
import com.brarato.ff.activity.FaradayFutureActivity
import com.brarato.modules.usercenter.service.api.UserService
import com.brarato.service.image.ImageManager

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * 一些杂项bridge
 * 发通知、上传图片等
 */
internal class MiscBridge : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Unknown methods are answered as not implemented.
        when (call.method) {
            "postNotification" -> {
                postNotification(call)
            }
            "uploadImage" -> {
                uploadImage(call, result)
            }
            else -> result.notImplemented()
        }
    }

    private fun postNotification(call: MethodCall) {
        when (call.argument<String?>("name")) {
            "reload_curr_user" -> {
                // The flag is saved only if the userInfo request finishes without throwing.
                MainScope().launch(NetErrorHandler) {
                    UserTempCache.saveActivityFlag(
                        Net.jsonRetrofit
                            .create(UserService::class.java)
                            .userInfo().activityFlag
                    )
                }
            }
            "update_theme" -> {
                // A missing data argument returns before anything is stored, so no ThemeEvent is
                // posted.
                ThemeCache.themeData = call.argument<String?>("data") ?: return
                EventBus.getDefault().post(ThemeEvent())
            }
            "disable_back" -> {
                // A missing or null data argument is passed on as false.
                val disable = call.argument<Boolean?>("data") ?: false
                (FlutterBoost.instance().currentActivity() as FaradayFutureActivity).disableBack(
                    disable
                )
            }
            else -> {}
        }
    }

    private fun uploadImage(call: MethodCall, result: MethodChannel.Result) {
        // Missing data or prefix ends the call here, and no reply is sent.
        val imageList = call.argument<List<String>?>("data") ?: return
        val prefix = call.argument<String?>("prefix") ?: return
        // onError is attached to the launched job and forwards a failure's code and message to
        // result.error instead of success.
        MainScope().launch(NetErrorHandler) {
            val urls = imageList.let {
                ImageManager.uploadPathSync(prefix, it)
            }
            // The urls are sent back under "data", the same key the paths arrived under.
            result.success(mapOf("data" to urls))
        }.onError { code, message ->
            result.error(code, message, null)
        }
    }
}
