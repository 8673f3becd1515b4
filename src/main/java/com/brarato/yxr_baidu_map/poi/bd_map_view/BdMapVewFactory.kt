/*
 * Builds the POI map platform views. Each factory initialises the map SDK and sets its coordinate
 * type to BD09LL before it creates any view.
 */
package com.brarato.yxr_baidu_map.poi.bd_map_view

import android.app.Activity
import android.content.Context
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class BdMapVewFactory(
    private val activity: Activity?,
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    init {
        // With a null activity the SDK is not initialised here, but the coordinate type is still
        // set.
        if (activity != null) {
            SDKInitializer.initialize(activity.applicationContext)
        }
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        // The creation arguments must decode to a map. The cast throws if they are null or of any
        // other type.
        val arguments = args as Map<String?, Any?>

        return BdMapView(activity, context, messenger, arguments, viewId)

    }
}
