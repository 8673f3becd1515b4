/*
 * Opens the "yxr_baidu_map" method channel and adds three more plugins to the same engine: house
 * map, location and POI. onMethodCall answers getPlatformVersion with the Android release string.
 * It answers setAgreePrivacy with true and stores nothing. Any other method is reported as not
 * implemented. Detaching clears this channel's handler only, and the added plugins stay registered
 * with the engine.
 */
package com.brarato.yxr_baidu_map

import android.os.Build

import androidx.annotation.NonNull

import com.brarato.yxr_baidu_map.location.YxrBaiduMapLocationPlugin
import com.brarato.yxr_baidu_map.map_house.YxrBdMapHousePlugin
import com.brarato.yxr_baidu_map.poi.YxrBdMapPOIPlugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class YxrBaiduMapPlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "yxr_baidu_map")
        channel.setMethodCallHandler(this)

        // Adding a plugin to the engine's plugin registry makes the engine attach it, so each
        // added plugin sets up its own channel.
        flutterPluginBinding.flutterEngine.plugins.add(YxrBdMapHousePlugin())
        flutterPluginBinding.flutterEngine.plugins.add(YxrBaiduMapLocationPlugin())
        flutterPluginBinding.flutterEngine.plugins.add(YxrBdMapPOIPlugin())
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else if (call.method == "setAgreePrivacy") {
            result.success(true)
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
