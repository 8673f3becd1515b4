package com.brarato.yxr_baidu_map.poi.utils.ext

import android.content.res.Resources
import com.baidu.mapapi.model.LatLng

/**
 * Two points are the same when both coordinates are equal.
 */
@JvmName("isSamePoint")
fun isSame(a: LatLng?, b: LatLng?): Boolean =
    a != null && b != null && a.latitude == b.latitude && a.longitude == b.longitude

fun LatLng?.isSame(other: LatLng?): Boolean = isSame(this, other)

/**
 * dp to pixels at the screen's density.
 */
fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

/**
 * Channel names of the POI map view with this view id, so several views can coexist.
 */
fun getMethodKey(viewId: Int): String = "yxr_bd_map_poi_$viewId"

fun getEventKey(viewId: Int): String = "yxr_bd_map_poi_event_$viewId"
