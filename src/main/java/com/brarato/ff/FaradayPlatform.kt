package com.brarato.ff

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.Platform
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.idlefish.flutterboost.interfaces.IContainerRecord
import com.brarato.R
import com.brarato.ff.activity.FaradayFutureActivity

import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine

@Suppress("UNCHECKED_CAST")
class FaradayPlatform(private val app: Application) : Platform(),
    FlutterBoost.BoostLifecycleListener {

    init {
        lifecycleListener = this
    }

    companion object {
        fun init(app: Application) {
            FlutterBoost.instance()
                .init(
                    FaradayPlatform(
                        app
                    )
                )
        }
    }

    override fun onPluginsRegistered() {
    }

    override fun getApplication(): Application {
        return app
    }

    override fun whenEngineStart(): Int {
        return FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED
    }

    override fun renderMode(): FlutterView.RenderMode {
        return FlutterView.RenderMode.texture
    }

    override fun beforeCreateEngine() {

    }

    override fun onEngineCreated() {
        val flutterEngine: FlutterEngine = FlutterBoost.instance().engineProvider()
        flutterEngine.buildBridge()
    }

    override fun onEngineDestroy() {

    }

    override fun isDebug(): Boolean {
        return false
    }

    override fun initialRoute(): String {
        return "/"
    }

    override fun dartEntrypoint(): String {
        return "main"
    }

    override fun openContainer(
        context: Context,
        url: String?,
        urlParams: MutableMap<String, Any>?,
        requestCode: Int,
        exts: MutableMap<String, Any>?,
    ) {
        url ?: throw Exception("url should not be empty!!")
        if (url.isEmpty()) {
            throw Exception("url should not be empty!!")
        }
        // When urlParams is null a fresh map is used; otherwise exts are written into the caller's
        // map. An exts key overrides a url param of the same name: url isSlide=0 with exts
        // isSlide=1 gives 1.
        val params = urlParams ?: mutableMapOf()
        if (null != exts) params.putAll(exts)
        if (url.startsWith("yxr2b://native")) {
            openNative(context, url, params, requestCode)
        } else {
            openFlutter(context, url, params, requestCode)
        }
    }

    private fun openFlutter(
        context: Context,
        url: String,
        params: Map<String, Any>,
        requestCode: Int,
    ) {
        // Only a String value counts. A missing or non-String backgroundMode falls back to
        // "opaque".
        val mode = params["backgroundMode"] as? String ?: "opaque"
        val intent = FaradayFutureActivity.buildIntent(context, url, params, mode)
        start(
            context,
            intent,
            requestCode
        )
    }

    private fun openNative(
        context: Context,
        url: String,
        params: Map<String, Any?>,
        requestCode: Int,
    ) {
        // The params are wrapped so they fit in one Intent extra under "params", which is the key
        // that start later reads isSlide from.
        val serializableMap = BoostFlutterActivity.SerializableMap()
        serializableMap.map = params
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val uri = Uri.parse(url)
        intent.data = uri
        intent.putExtra("params", serializableMap)
        // Setting the package keeps the implicit VIEW intent resolving only to activities of this
        // app.
        intent.setPackage(context.packageName)
        start(context, intent, requestCode)
    }

    private fun start(
        context: Context,
        intent: Intent,
        requestCode: Int,
    ) {
        if (context is Activity) {
            val currentActivity = context
            currentActivity.startActivityForResult(
                intent,
                requestCode
            )
            currentActivity.overridePendingTransition(
                R.anim.in_from_right,
                R.anim.out_from_left
            )
            // isSlide must be the Int 1 inside a SerializableMap under "params", as openNative
            // stores it. A Double or String 1 does not match. When it matches, the second
            // overridePendingTransition(0, 0) replaces the slide set just above, so the page opens
            // with no animation.
            val isSlide =
                (intent.getSerializableExtra("params") as? BoostFlutterActivity.SerializableMap)?.map?.get(
                    "isSlide"
                ) as? Int
            if (null != isSlide && isSlide == 1) {
                currentActivity.overridePendingTransition(0, 0)
            }
        } else {
            // A plain Context has no startActivityForResult, so the requestCode is dropped and no
            // result comes back, as the log warns.
            Log.w("faraday", "非activity会丢失返回值")
            context.startActivity(intent)
        }
    }

    override fun closeContainer(
        record: IContainerRecord?,
        result: Map<String, Any>?,
        exts: Map<String, Any>?,
    ) {
        // Android applies overridePendingTransition to the finish that just happened, so the
        // overrides must come after super.closeContainer.
        super.closeContainer(record, result, exts)
        val context = record?.container?.contextActivity
        // Only a Boolean true under "animated" keeps the default exit. If "animated" is missing,
        // the exit is first set to none; if "animated_bottom" is also true, the later call
        // replaces that with the slide-down exit.
        if (exts?.get("animated") != true && null != context) {
            context.overridePendingTransition(0, 0)
        }
        if (exts?.get("animated_bottom") == true && null != context) {
            //dialog底部出去动画
            context.overridePendingTransition(0, R.anim.out_from_bottom)
        }
    }
}
