/*
 * Answers one-time location requests from Flutter over "yxr_baidu_location" using the Baidu
 * location SDK. A get_current_location call first requests fine-location permission.
 * initLocationOption then queues a callback, replaces any running LocationClient with a new one
 * set up from desiredAccuracy, and starts it. The listener gives the next fix to every queued
 * callback and empties the queue. Replies are maps built by response. activity must be set by
 * onAttachedToActivity before any request, and detaching from the activity stops and drops the
 * client.
 */
package com.brarato.yxr_baidu_map.location

import android.Manifest
import android.app.Activity
import android.util.Log

import androidx.annotation.NonNull

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.brarato.yxr_bd_location.requestPermission

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class YxrBaiduMapLocationPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    /**
     * Any request that arrives before onAttachedToActivity throws here, because this lateinit
     * property is still unset.
     */
    private lateinit var activity: Activity
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "yxr_baidu_location")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        if (call.method == "get_current_location") {
            requestPermission(this.activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), { isGranted ->
                var isLocation = false;
                // isLocation is local to this request, so its Result is answered at most once even
                // if its callback runs again.
                initLocationOption(call) {
                    if (!isLocation) {
                        isLocation = true;
                        result.success(response(call, it))
                    }
                }
            })
        } else if (call.method == "setAgreePrivacy") {
            result.success(true)
        } else {
            result.notImplemented()
        }
    }

    private var locationClient: LocationClient? = null

    // Requests not answered yet. A client stopped before its fix leaves its requests here, and the
    // next client's fix answers them too.
    private val callbacks = arrayListOf<(BDLocation) -> Unit>()

    private fun initLocationOption(call: MethodCall, callback: (BDLocation) -> Unit) {
        // The old client is stopped before it is replaced, so only one client delivers fixes.
        if (locationClient != null) {
            locationClient?.stop()
        }

        locationClient = null
        callbacks.add(callback)

        // A missing argument becomes 0, which selects Hight_Accuracy. For example, 2 selects
        // Device_Sensors, 3 selects Battery_Saving, and 0, 1 or any other value selects
        // Hight_Accuracy.
        val desiredAccuracy: Int = call.argument("desiredAccuracy") ?: 0

        locationClient = LocationClient(this.activity.applicationContext)
        Log.d("MapLocationPlugin", "locationClient: $locationClient")
        locationClient?.registerLocationListener(object: BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                // The queue is copied and cleared before dispatch, so each callback runs once. The
                // client keeps running after this, and later fixes find an empty queue until a new
                // request arrives.
                val answered = ArrayList(callbacks)
                callbacks.clear()
                answered.forEach { it(location) }
            }
        })
        val option = LocationClientOption()
        option.locationMode =
                when (desiredAccuracy) {
                    //根据设置的精度加载对应的定位模式
                    //低精度---仅 device 模式
                    //中精度---仅 network 模式
                    //高精度---
                    //        high_accuracy 模式：高精度模式，GPS、WIFI、网络混合定位
                    //        device 模式：仅设备模式，代表只使用 GPS 定位，需要室外开阔才能定位成功
                    //        battery_saving 模式：省电模式，代表只使用 WIFI、网络方式定位
                    2 -> LocationClientOption.LocationMode.Device_Sensors //"Low"
                    3 -> LocationClientOption.LocationMode.Battery_Saving // "Medium"

                    else -> LocationClientOption.LocationMode.Hight_Accuracy// "High",
                }
        //可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll")
        //可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setIsNeedAddress(true)
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true)
        //可选，设置是否需要地址描述
        option.setIgnoreKillProcess(true)
        //可选，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
//注：推荐关闭，不杀死进程，有助于实现回调不漏接，尤其是app切到后台依然能够及时收到回调
        option.setIsNeedLocationDescribe(true)
        //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setOpenGps(true)
        // The option is set before start so that the first fix uses these settings.
        locationClient?.locOption = option
        locationClient?.start()
    }

    private fun response(call: MethodCall, it: BDLocation): HashMap<String, Any?> {

        // A missing withReGeocode counts as 0, and only the value 1 adds "city". The map then has
        // five keys instead of four.
        val withReGeocode: Int = call.argument("withReGeocode") ?: 0

        // errorCode carries the SDK's locType, so the caller must check it before trusting
        // latitude and longitude.
        var map = hashMapOf<String, Any?>(
                "errorCode" to it.locType,
                "errorMessage" to it.locTypeDescription,
                "latitude" to it.latitude,
                "longitude" to it.longitude
        )

        if (withReGeocode == 1) {
            map["city"] = it.city
        }
        return map
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * Stopping here leaves any queued callbacks in place. Their requests can only be answered by a
     * fix from a client started by a later request.
     */
    override fun onDetachedFromActivity() {
        locationClient?.stop()
        locationClient = null
    }

    override fun onAttachedToActivity(@NonNull  binding: ActivityPluginBinding) {
        // The activity is swapped on every attach or reattach, so new clients use the current
        // activity's application context.
        activity = binding.activity
    }

    /**
     * A configuration change drops the client just as a full detach does, and a request that is in
     * flight waits for the next client.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        locationClient?.stop()
        locationClient = null
    }

    override fun onReattachedToActivityForConfigChanges(@NonNull binding: ActivityPluginBinding) {
        activity = binding.activity
    }
}
