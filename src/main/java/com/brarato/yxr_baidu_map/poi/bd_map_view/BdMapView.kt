/*
 * Hosts a Baidu map as a Flutter platform view, driven by method-channel calls and reporting
 * marker selections on an event channel. A "search" call keeps its pending reply and runs a nearby
 * POI search around the blue-dot position. onGetPoiResult rebuilds the label markers and the
 * detail list, then answers with that list. A "select" call or a marker tap recolors the labels,
 * redraws them, centers the chosen one and requests a walking route from the position, which
 * onGetWalkingRouteResult draws. Every camera move passes through getComputeLatLng, which shifts
 * the target by the last moveCenter direction and distance.
 */
package com.brarato.yxr_baidu_map.poi.bd_map_view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.brarato.yxr_baidu_map.R
import com.brarato.yxr_baidu_map.poi.utils.ext.getEventKey
import com.brarato.yxr_baidu_map.poi.utils.ext.getMethodKey
import com.brarato.yxr_baidu_map.poi.utils.ext.isSame
import com.brarato.yxr_baidu_map.poi.utils.ext.dp2px
import com.brarato.yxr_baidu_map.poi.utils.overlayutil.PoiOverlay
import com.brarato.yxr_baidu_map.poi.utils.overlayutil.WalkingRouteOverlay
import com.brarato.yxr_baidu_map.poi.widgets.PositionView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import org.json.JSONException
import org.json.JSONObject

/**
 * activity builds the TextureMapView and registrar picks the channel names. params supplies
 * fLevel, selectColor, normalColor, latitude and longitude. When params is null, initMap never
 * runs, so the location layer and the marker click listener stay unset.
 */
class BdMapView(activity: Activity?, context: Context?, messenger: BinaryMessenger, params: Map<String?, Any?>?,
                registrar: Int
) : LinearLayout(context), PlatformView, BaiduMap.OnMarkerClickListener, MethodChannel.MethodCallHandler,
    OnGetRoutePlanResultListener, OnGetPoiSearchResultListener, BaiduMap.OnMapStatusChangeListener, EventChannel.StreamHandler {
    /**
     * Returned by getView and destroyed in dispose.
     */
    private val mapView: TextureMapView

    /// 路径规划
    private var routePlanSearch: RoutePlanSearch
    /**
     * Taken from mapView.map in init; every overlay, camera move and projection goes through it.
     */
    private var bdMap: BaiduMap

    /// 搜索
    private var poiSearch: PoiSearch

    /// 当前屏幕中心点
    private var centerLatLng: LatLng? = null

    /// 定位小蓝点坐标
    private var position: LatLng = LatLng(0.0, 0.0)
    /**
     * One entry per found POI, with title, address and distance, in result order. Index i matches
     * markers[i], and the whole list is the reply to "search".
     */
    private val details: ArrayList<Map<String, Any?>> = ArrayList()
    /**
     * Marker options produced by PoiOverlay. routeSearch casts each one to MarkerOptions, edits
     * its icon in place and re-adds the whole list to the map.
     */
    private val markers: ArrayList<OverlayOptions> = ArrayList()
    private val latLngs: ArrayList<LatLng> = ArrayList()

    /// 会不会太绕了
    private var direction: String = "up"
    /**
     * Zoom level for every moveToCenter animation; fLevel overrides it.
     */
    private var zoom: Double = 16.0
    /**
     * Pixel offset set by moveCenter through dp2px; at 0 the camera centers exactly on its target.
     */
    private var distance = 0f
    /**
     * Index of the selected label in markers, or -1 when none is selected; routeSearch uses it to
     * turn the previous label back to normalColor.
     */
    private var currentMarker = -1

    /// 4 event
    private var eventSink: EventChannel.EventSink? = null

    /// pending search reply
    private var searchResult: MethodChannel.Result? = null

    /// 选中的color
    private var selectColor = "#FF553F"

    /// 未选中的color
    private var normalColor = "#3072F6"
    /**
     * Created on the first route result and reused, so the previous route can be removed before
     * the next one is drawn.
     */
    private var overlay: WalkingRouteOverlay? = null

    /**
     * Turns on the location layer at position with a dot icon in selectColor, listens for marker
     * taps, then animates to position.
     */
    private fun initMap() {
        bdMap.setMyLocationEnabled(true)
        val data = MyLocationData.Builder().latitude(position.latitude).longitude(position.longitude).build()
        bdMap.setMyLocationData(data)
        val configuration = MyLocationConfiguration(null, false, positionView(selectColor))
        bdMap.setMyLocationConfiguration(configuration)
        bdMap.setOnMarkerClickListener(this)
        moveToCenter(position)
    }

    /**
     * The search is centered on position, not on the visible map center, and asks for page 0 with
     * up to 20 results, so only that first page is used.
     */
    private fun search(keyWord: String, radius: Int) {
        poiSearch.searchNearby(
            PoiNearbySearchOption()
                .location(position)
                .scope(2)
                .radiusLimit(true)
                .radius(radius)
                .keyword(keyWord)
                .pageCapacity(20)
                .pageNum(0)
        )
    }

    /**
     * Animates to the shifted point from getComputeLatLng at the current zoom, so latLng ends up
     * offset from the screen center by distance.
     */
    private fun moveToCenter(latLng: LatLng) {
        val computeLatLng = getComputeLatLng(latLng)
        val update: MapStatusUpdate = MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(computeLatLng).zoom(zoom.toFloat()).build())
        bdMap.animateMapStatus(update)
    }

    /**
     * Drops the markers and everything drawn on the map; details and latLngs are left untouched.
     */
    private fun clear() {
        markers.clear();
        bdMap.clear()
    }

    override fun getView(): View {
        return mapView
    }

    /// 销毁
    override fun dispose() {
        // Stops both searches before the map is cleared and destroyed, so search callbacks do not
        // target a dead map.
        poiSearch.destroy()
        routePlanSearch.destroy()
        bdMap.clear()
        mapView.onDestroy()
    }

    /**
     * moveCenter and search expect a JSON string as arguments; select expects an Int index into
     * markers.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val arguments = call.arguments
        when (call.method) {
            "moveCenter" -> {
                try {
                    val obj = JSONObject(arguments.toString())
                    val newDirection = obj.getString("direction")
                    val value = obj.getDouble("value")
                    direction = newDirection
                    // Every branch computes the same pixel value; direction only matters in
                    // getComputeLatLng. For example, {"direction":"up","value":100} stores
                    // dp2px(100) pixels.
                    distance = when (newDirection) {
                        "up" -> {
                            dp2px(value.toFloat())
                        }
                        "down" -> {
                            dp2px(value.toFloat())
                        }
                        "left" -> {
                            dp2px(value.toFloat())
                        }
                        "right" -> {
                            dp2px(value.toFloat())
                        }
                        else -> {
                            dp2px(value.toFloat())
                        }
                    }
                    // Reuses the center recorded by onMapStatusChangeFinish, or position if no
                    // camera move has finished yet.
                    moveToCenter(centerLatLng ?: position)
                    result.success(null)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "search" -> {
                try {
                    // The search rebuilds markers, so an old index would point at the wrong label.
                    currentMarker = -1
                    val obj = JSONObject(arguments.toString())
                    val keyWord = obj.getString("keyWord")
                    val radius = obj.getInt("radius")
                    // If an earlier search is still waiting, it is answered with the current
                    // details before its reply is replaced, so that caller is not left without an
                    // answer.
                    searchResult?.success(details)
                    searchResult = result
                    search(keyWord, radius)
                    // The nearby search answers asynchronously, so the reply is sent from
                    // onGetPoiResult with the details it holds then.
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "select" -> {
                // Sends the same type 0 event that a marker tap sends, so Flutter learns about the
                // selection either way.
                routeSearch(arguments as Int)
                eventSink?.success(
                    mapOf(
                        "type" to 0,
                        "index" to arguments
                    )
                )
                result.success(null)
            }
            "restoration" -> {
                moveToCenter(position)
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    /// 路径规划，并选中marker
    private fun routeSearch(marker: Int) {
        // Edits the stored MarkerOptions in place; the color change only shows once clear and
        // addOverlays below redraw the list.
        if (currentMarker != -1) {
            val options = markers[currentMarker] as MarkerOptions
            options.icon(labelView(normalColor, details[currentMarker]["title"].toString()))
        }
        val options = markers[marker] as MarkerOptions
        options.icon(labelView(selectColor, details[marker]["title"].toString()))
        moveToCenter(options.position)
        // Clearing removes every overlay, including the old route; the new route is drawn only
        // after the walking result arrives.
        bdMap.clear()
        bdMap.addOverlays(markers)
        currentMarker = marker
        // The route always starts at the blue-dot position, not at the screen center.
        val startLocation = PlanNode.withLocation(position)
        val endLocation = PlanNode.withLocation(options.position)
        routePlanSearch.walkingSearch(WalkingRoutePlanOption().from(startLocation).to(endLocation))
    }

    /// 绘制线路
    private fun paintRoute(it: WalkingRouteResult) {
        // Removes the old route before drawing, so at most one route is shown. An empty routeLines
        // leaves no route at all.
        if (overlay == null) {
            overlay = WalkingRouteOverlay(bdMap)
        }
        overlay?.apply {
            removeFromMap()
            if (it.routeLines.isNotEmpty()) {
                setData(it.routeLines.first())
                addToMap()
            }
        }
    }

    /// 0 线路回调
    override fun onGetWalkingRouteResult(it: WalkingRouteResult) {
        paintRoute(it)
    }

    /// 1 搜索回调
    override fun onGetPoiResult(it: PoiResult?) {
        // On success, one label is drawn per POI in result order. PoiOverlay receives the
        // descriptors in that same order, which keeps markers, details and the labels aligned by
        // index.
        if (it != null && it.error == SearchResult.ERRORNO.NO_ERROR) {
            clear()
            val bitmapDescriptors = it.allPoi.map { poiInfo -> labelView(normalColor, poiInfo.name) }.toList()
            val overlay = PoiOverlay(bdMap, bitmapDescriptors)
            details.clear()
            details.addAll(it.allPoi.map { poiInfo ->
                mapOf(
                    "title" to poiInfo.name,
                    "address" to poiInfo.address,
                    "distance" to poiInfo.poiDetailInfo.distance
                )
            })
            overlay.setData(it)
            overlay.addToMap()
            overlay.zoomToSpan()
            // provide data for flutter listener
            markers.addAll(overlay.overlayOptions)
            latLngs.addAll(it.allPoi.map { poiInfo -> poiInfo.location })
            moveToCenter(position)
        } else {
            // On failure all state is dropped, so the reply below is an empty list.
            clear()
            details.clear()
            markers.clear()
            latLngs.clear()
        }
        // Replies for both outcomes. Setting the reply to null keeps a later callback from
        // answering the same call twice.
        searchResult?.success(details)
        searchResult = null
    }

    /// 2 搜索详情回调，暂时没用到
    override fun onGetPoiDetailResult(it: PoiDetailSearchResult?) {
        // Replaces details with detail-search data, taking the title from each detail field. The
        // list is emptied first, even when the result has an error.
        details.clear()
        if (it != null && it.error == SearchResult.ERRORNO.NO_ERROR) {
            val poiDetailInfoList = it.poiDetailInfoList
            if (!poiDetailInfoList.isNullOrEmpty()) {
                details.addAll(poiDetailInfoList.map { poiDetailInfo ->
                    mapOf(
                        "title" to poiDetailInfo.detail,
                        "address" to poiDetailInfo.address,
                        "distance" to poiDetailInfo.distance
                    )
                })
            }
        }
    }

    /// 移动量修正
    private fun getComputeLatLng(latLng: LatLng): LatLng {
        // Before the map can project points, the target is returned unshifted.
        val projection = bdMap.projection ?: return latLng
        val point = projection.toScreenLocation(latLng)
        var x = point.x.toFloat()
        var y = point.y.toFloat()
        // Example: with the point at screen (540, 960), "left" and distance 60, the target becomes
        // (600, 960), so the point settles 60 px left of center. Any other direction leaves the
        // target unshifted.
        when (direction) {
            "up" -> {
                y += distance
            }
            "down" -> {
                y -= distance
            }
            "left" -> {
                x += distance
            }
            "right" -> {
                x -= distance
            }
        }
        // The float coordinates are truncated to whole pixels before converting back.
        return projection.fromScreenLocation(Point(x.toInt(), y.toInt()))
    }

    /// 移动结束
    override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
        // Records the center after each gesture or animation, including this class's own shifted
        // moves; moveCenter starts from this value.
        mapStatus?.let {
            centerLatLng = mapStatus.target
        }
    }

    override fun onMapStatusChangeStart(mapStatus: MapStatus?) {

    }

    override fun onMapStatusChangeStart(mapStatus: MapStatus?, reason: Int) {

    }

    override fun onMapStatusChange(mapStatus: MapStatus?) {

    }

    override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult) {

    }

    override fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult) {

    }

    override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult) {

    }

    override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult) {

    }

    override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult) {

    }

    override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {
    }

    override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {
    }

    override fun onCancel(arguments: Any?) {

    }

    override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
        // Stores the sink for the select events. onCancel does not clear it.
        eventSink = sink
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker != null) {
            // The tapped Marker and the stored MarkerOptions are different objects, so they are
            // matched by position through isSame.
            val index = markers.indexOfFirst { markerOption ->
                val opt = markerOption as MarkerOptions
                isSame(opt.position, marker.position)
            }
            if (index != -1) {
                eventSink?.success(
                    mapOf(
                        "type" to 0,
                        "index" to index
                    )
                )
                routeSearch(index)
            }
        }
        return false
    }

    /// 定位小点
    private fun positionView(color: String): BitmapDescriptor {
        // The layout is inflated without a parent and turned into a bitmap; later color changes to
        // the view do not reach the map.
        val positionV = LayoutInflater.from(context).inflate(R.layout.view_position, null)
        val positionWidgetView: PositionView = positionV.findViewById(R.id.position)
        positionWidgetView.setBgColor(color)
        return BitmapDescriptorFactory.fromView(positionV)
    }

    /// 气泡
    private fun labelView(color: String, label: String): BitmapDescriptor {
        // Both the bubble background and the triangle's arrow layer receive the same color, so the
        // pointer matches the label.
        val labelV = LayoutInflater.from(context).inflate(R.layout.view_label, null)
        val trianle: ImageView = labelV.findViewById(R.id.img_triangle)
        val txtBabel: TextView = labelV.findViewById(R.id.txt_babel)
        txtBabel.text = label
        (txtBabel.background as GradientDrawable).setColor(Color.parseColor(color))
        val arrow: RotateDrawable = (trianle.drawable as LayerDrawable).findDrawableByLayerId(R.id.arrow) as RotateDrawable
        (arrow.drawable as GradientDrawable).setColor(Color.parseColor(color))
        return BitmapDescriptorFactory.fromView(labelV)
    }

    init {
        val options = BaiduMapOptions()
        options.zoomControlsEnabled(false)
        options.overlookingGesturesEnabled(false)
        options.scaleControlEnabled(false)
        options.rotateGesturesEnabled(false)
        mapView = TextureMapView(activity, options)
        mapView.removeViewAt(1)
        MethodChannel(messenger, getMethodKey(registrar)).setMethodCallHandler(this)
        EventChannel(messenger, getEventKey(registrar)).setStreamHandler(this)
        bdMap = mapView.map
        bdMap.setOnMapStatusChangeListener(this)
        routePlanSearch = RoutePlanSearch.newInstance()
        routePlanSearch.setOnGetRoutePlanResultListener(this)
        poiSearch = PoiSearch.newInstance()
        poiSearch.setOnGetPoiSearchResultListener(this)
        // Every value is read through toString and then parsed. The colors arrive without '#', so
        // "FF553F" becomes "#FF553F".
        params?.let {
            // fLevel
            zoom = it["fLevel"].toString().toDouble()
            // color
            selectColor = "#${it["selectColor"].toString()}"
            normalColor = "#${it["normalColor"].toString()}"
            // position
            position = LatLng(it["latitude"].toString().toDouble(), it["longitude"].toString().toDouble())
            initMap()
        }
    }
}
