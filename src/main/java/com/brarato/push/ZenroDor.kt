/*
 * Singleton that connects the push client to this app's receivers and logger, then reports the
 * device's registration ID to the server. init must run first to install the receivers and
 * register the app with the client. register later asks the client for the ID, which arrives in
 * callback. callback skips OAuth logins, sends the ID and brand through MessageApi, and stores the
 * outcome as JSON in the jPushInfo preference.
 */
package com.brarato.push

import android.app.Application
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.zenrodor.core.GetRegisterIdCallback
import com.zenrodor.core.ZenroDorClient
import com.zenrodor.core.ZenroDorLogger
import com.zenrodor.core.ZenroDorPlatform
import com.brarato.base.cache.Configs
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.modules.message.data.api.MessageApi
import faraday.bridge.onFaradayError
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ZenroDor private constructor() : GetRegisterIdCallback(), ZenroDorLogger {
    companion object {

        private val instance by lazy { ZenroDor() }

        fun init(app: Application) = instance.init(app)
        fun register(context: Context) = instance.register(context)

    }

    private var jPushInfo by PrefDelegate("")

    private fun init(app: Application) {
        ZenroDorClient.getInstance().setPushReceiver(PushReceiver())
        ZenroDorClient.getInstance().setPassThroughReceiver(PassThroughPushReceiver())
        ZenroDorClient.getInstance().setLogger(this)
        ZenroDorClient.getInstance().register(app)
    }

    private fun register(context: Context) {
        // The ID is delivered asynchronously to callback on this same instance.
        ZenroDorClient.getInstance().getRegisterId(context, this)
    }

    // 获取 Token 回调
    override fun callback(platform: ZenroDorPlatform?) {
        if (Configs.isOauthLogin) {
            return
        }

        // Brand and model are uppercased, so "xiaomi" becomes "XIAOMI". Only the brand goes to the
        // server, while the full device map is kept in jPushInfo.
        val brand = android.os.Build.BRAND.uppercase()
        val model = android.os.Build.MODEL.uppercase()
        val data = HashMap<String, String>()
        data["brand"] = brand
        data["model"] = model
        data["androidVersion"] = "android ${android.os.Build.VERSION.RELEASE}"

        val regId = platform?.regId
        if (!regId.isNullOrEmpty()) {
            // On success the returned data is recorded as the status, and onFaradayError records
            // the error message instead.
            MainScope().launch(NetErrorHandler) {
                Net.jsonRetrofit.create(MessageApi::class.java)
                    .registerPushId(
                        hashMapOf(
                            "rgId" to regId,
                            "jpushSourceType" to 1,
                            "brand" to brand
                        )
                    ).data.also { status ->
                        jPushInfo = Gson().toJson(
                            hashMapOf(
                                "rgId" to regId,
                                "status" to status.toString(),
                                "device" to data
                            )
                        )
                    }
            }.onFaradayError { _, message, _ ->
                jPushInfo = Gson().toJson(
                    hashMapOf(
                        "rgId" to regId,
                        "message" to message,
                        "device" to data
                    )
                )
            }
        } else {
            // A null or empty ID sends no request but is still recorded with an explanatory
            // message.
            jPushInfo = Gson().toJson(
                hashMapOf(
                    "rgId" to "",
                    "message" to "regId is null",
                    "device" to data
                )
            )
        }
    }

    // 日志
    override fun log(tag: String?, content: String?, throwable: Throwable?) {
        // content.toString() turns a null content into the text "null" before it is logged.
        Log.i(tag, content.toString())
        throwable?.printStackTrace()
    }

    override fun log(tag: String?, content: String?) {
        Log.i(tag, content.toString())
    }
}
