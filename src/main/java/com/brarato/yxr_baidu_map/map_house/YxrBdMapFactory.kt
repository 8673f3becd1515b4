package com.brarato.yxr_baidu_map.map_house

import android.app.Activity
import android.content.Context
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMapOptions
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Makes the house map views (YXRMapHouseView) for the activity the plugin attached to.
 */
class YxrBdMapFactory(
    private val activity: Activity?,
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    init {
        if (activity != null) {
            SDKInitializer.initialize(activity.applicationContext)
        }
        SDKInitializer.setCoordType(CoordType.BD09LL)
    }

    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        // The creation params must be a string-keyed map; anything else throws here.
        @Suppress("UNCHECKED_CAST")
        val params = args as Map<String, Any>
        val options = BaiduMapOptions()
            .zoomControlsEnabled(false)
            .scaleControlEnabled(false)
        return YxrBdMapController(activity, messenger, viewId, options, params)
    }
}
