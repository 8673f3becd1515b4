/*
 * Opens a "yxr_bd_map" method channel that answers only a platform-version query. It also
 * registers the "YXRMapPoiView" platform-view factory when an activity attaches. The engine
 * binding saved in onAttachedToEngine supplies both the view registry and the messenger, so the
 * engine must attach before the activity for the view to exist. The activity detach and reattach
 * callbacks do nothing.
 */
package com.brarato.yxr_baidu_map.poi

import android.os.Build
import com.brarato.yxr_baidu_map.poi.bd_map_view.BdMapVewFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class YxrBdMapPOIPlugin : FlutterPlugin,  MethodCallHandler ,ActivityAware {
    companion object

    // The MethodChannel that will the communication between Flutter and native Android
    //
    // This local reference serves to register the plugin with the Flutter Engine and unregister it
    // when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    /**
     * Kept so onAttachedToActivity can reach the view registry and the messenger. It stays null if
     * the engine never attached, and it is not cleared on detach.
     */
    private var flutterPluginBinding: FlutterPluginBinding? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "yxr_bd_map")
        channel.setMethodCallHandler(this)
        this.flutterPluginBinding = flutterPluginBinding
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
      // Replies with, for example, "Android 13", built from the OS release string. Any other
      // method name gets notImplemented.
      if (call.method == "getPlatformVersion") {
        result.success("Android ${Build.VERSION.RELEASE}")
      } else {
        result.notImplemented()
      }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Clearing the handler stops further calls from reaching this instance.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        flutterPluginBinding?.let {
            it.platformViewRegistry.registerViewFactory("YXRMapPoiView",
                BdMapVewFactory(binding.activity, it.binaryMessenger)
            )
        }

    }

    override fun onDetachedFromActivity() {

    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }

}
