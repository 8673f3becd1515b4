/*
 * Hosts a Baidu TextureMapView as a Flutter platform view, takes commands from Dart over a
 * per-view method channel and reports back over a per-view event channel. Dart calls move the
 * camera, set the user-location icon, change which ids count as selected, draw translucent radius
 * circles, or start an asynchronous bus or subway line search whose result BusLineOverlay draws.
 * Marker data for each level arrives through center_houses and is kept as two parallel lists, so a
 * tapped marker can be matched back to its data row by index. Selection ids and pending subway
 * circles are stored state that shows on the map only when markers are next rebuilt. Marker taps,
 * qualifying map taps and finished camera moves are sent to Dart as maps tagged type 1, 3 and 2.
 */
package com.brarato.yxr_baidu_map.map_house

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.busline.BusLineResult
import com.baidu.mapapi.search.busline.BusLineSearch
import com.baidu.mapapi.search.busline.BusLineSearchOption
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.utils.DistanceUtil
import com.brarato.yxr_baidu_map.R
import com.brarato.yxr_baidu_map.poi.utils.ext.isSame
import com.brarato.yxr_baidu_map.poi.utils.overlayutil.BusLineOverlay
import com.brarato.yxr_baidu_map.poi.widgets.PositionView

import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class YxrBdMapController(
    private val activity: Activity?,
    private val messenger: BinaryMessenger,
    private val viewId: Int,
    options: BaiduMapOptions,
    params: Map<String, Any>
) : PlatformView, MethodChannel.MethodCallHandler, EventChannel.StreamHandler,
    BaiduMap.OnMarkerClickListener, OnGetBusLineSearchResultListener, DefaultLifecycleObserver {

    /**
     * Set once by dispose so that a second dispose call returns without destroying the view or
     * search again.
     */
    private var mDisposed = false

    /**
     * Lazy, but initMapLocation in init reads bdMap, so the view is in fact created during
     * construction with the options passed in.
     */
    private val mapView by lazy { TextureMapView(activity, options) }

    private val bdMap by lazy { mapView.map }

    /**
     * Registers this controller as the listener, so every finished search lands in
     * onGetBusLineResult.
     */
    private val mBusLineSearch by lazy {
        BusLineSearch.newInstance().apply {
            setOnGetBusLineSearchResultListener(this@YxrBdMapController)
        }
    }

    private val mBusLineOverlay by lazy {
        BusLineOverlay(activity, bdMap)
    }

    //线路annotation；站点annotation；二级小区annotation；二级小区大头针点击；线路站点；范围改变都用
    private var mEventSink: EventChannel.EventSink? = null

    //[参数]选中颜色
    private var mSelectColor = "FF553F"

    //[参数]正常颜色
    private var mNormalColor = "3072F6"

    //[参数]圆圈线宽
    private var mLineWidth = 20.0

    //[参数]圆圈颜色
    private var mLineColor = "3072F6"

    //判断点击过的id
    private val mClickIds: ArrayList<Int> = ArrayList()

    //标注list
    private val mMarkers = hashMapOf<Int, List<OverlayOptions>>()

    //标注数据详情
    private val mDetails = hashMapOf<Int, List<Map<String, Any>>>()

    //当前标注地级
    private var mLevel: Int? = null

    //标注
    private val mOverlays = ArrayList<Overlay>()
    /**
     * Circle overlays now on the map; drawLightCircle replaces them as a group and
     * removeLightCircle takes them off.
     */
    private val mLightCirCleOverlays = ArrayList<Overlay>()

    //当前位置图标
    private var mCurrentMarker: BitmapDescriptor? = null

    //地图中心参数
    private var centerData: Map<String, Any>? = null

    /**
     * Set by show_subway and echoed back in level 3 marker events, and mLineId also in camera
     * events, where it defaults to 0 while unset.
     */
    private var mCity: String? = null
    private var mLineUid: String? = null
    private var mLineId: Int? = null
    /**
     * mIsSubWayLine is true when show_subway came without sites, and only then is the found route
     * zoomed to; mIsSubWayShow is reported as isSubway and is cleared by show_near, move_map and
     * show_area but not by show_estate.
     */
    private var mIsSubWayLine = false
    private var mIsSubWayShow = false

    /**
     * Circles requested by show_subway, one per site with a shared radius; they are drawn only
     * when level 1 markers are next built.
     */
    private val lightCircleOptions = arrayListOf<Map<String, Any>>()

    /**
     * Channels are opened before any camera work, and initParams runs last so its first camera
     * move uses the colors it has just read; a non-null activity must be a FlutterActivity for the
     * lifecycle cast.
     */
    init {
        initChannel()
        initMapLocation()
        initMapListener()
        initParams(params)
        //监听生命周期
        activity?.let { (it as FlutterActivity).lifecycle.addObserver(this) }
    }

    override fun getView(): View {
        return mapView
    }

    /**
     * Unregisters from the activity lifecycle before destroying the map view and the line search.
     */
    override fun dispose() {
        if (mDisposed) return
        mDisposed = true
        activity?.let { (it as FlutterActivity).lifecycle.removeObserver(this) }
        mapView.onDestroy()
        mBusLineSearch.destroy()
    }

    /**
     * After the view resumes, updateMap re-applies the current center with no animation.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mapView.onResume()
        updateMap()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mapView.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mapView.onDestroy()
    }

    /**
     * A null or failed result is ignored, so whatever route overlay was drawn before stays on the
     * map.
     */
    override fun onGetBusLineResult(busLineResult: BusLineResult?) {
        if (busLineResult?.error == SearchResult.ERRORNO.NO_ERROR) {
            mBusLineOverlay.removeFromMap()
            mBusLineOverlay.setData(busLineResult)
            mBusLineOverlay.addToMap()
            if (mIsSubWayLine) {
                mBusLineOverlay.zoomToSpan()
            }
        }
    }

    private fun initChannel() {
        // Channel names carry the view id, e.g. viewId 3 gives yxr_bd_map_house_3 and
        // yxr_bd_map_house_event_3, so several maps can run at once.
        MethodChannel(messenger, "yxr_bd_map_house_$viewId").setMethodCallHandler(this)
        EventChannel(messenger, "yxr_bd_map_house_event_$viewId").setStreamHandler(this)
    }

    /**
     * @param params 初始化参数
     */
    private fun initParams(params: Map<String, Any>) {
        // Every key must be present with the type shown; the unchecked casts throw during
        // construction otherwise.
        mLineWidth = params["lineWidth"] as Double
        mLineColor = dealColor(params["lineColor"] as String)
        mSelectColor = dealColor(params["selectColor"] as String)
        mNormalColor = dealColor(params["normalColor"] as String)
        val fLevel = params["fLevel"] as Double
        val longitude = params["longitude"] as String
        val latitude = params["latitude"] as String
        moveToCenter(LatLng(latitude.toDouble(), longitude.toDouble()), fLevel)
    }

    /**
     * Normalizes a color to bare uppercase hex so callers can prefix their own "#": "#ff553f"
     * gives "FF553F".
     */
    private fun dealColor(colorStr: String): String {
        var newColorStr = colorStr.uppercase()
        if (newColorStr.startsWith("#")) {
            newColorStr = newColorStr.replace("#", "")
        }
        // An eight-digit value is taken as alpha first and its first two digits are dropped:
        // "#80FF553F" gives "FF553F", so any alpha passed in is lost.
        if (newColorStr.length == 8) {
            newColorStr = newColorStr.substring(2)
        }
        return newColorStr
    }

    /**
     * Each handled method is answered with success(null) after its work runs; map animation and
     * line search keep running after the reply.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "location_user" -> locationUser(call)
            "center_houses" -> createMarkers(call)
            "show_near" -> {
                mIsSubWayShow = false
                // Missing coordinates fall back to 0.0 and a missing zoom to 16.
                val latitude = call.argument<Double>("latitude") ?: 0.0
                val longitude = call.argument<Double>("longitude") ?: 0.0
                val fLevel = call.argument<Double>("fLevel") ?: 16.0
                val radius = call.argument<Double>("radius")
                mBusLineOverlay.removeFromMap()
                // A null radius draws nothing and leaves any earlier circles in place, because
                // drawLightCircle returns before removing them.
                drawLightCircle(arrayListOf(LatLng(latitude, longitude)), radius)
                moveToCenter(LatLng(latitude, longitude), fLevel)
            }
            "condition_change" -> {
                // Re-sends the last camera snapshot; nothing is sent until the map has finished at
                // least one status change.
                val data = centerData
                if (data != null) {
                    mEventSink?.success(data)
                }
            }
            "move_map" -> {
                mIsSubWayShow = false
                val latitude = call.argument<Double>("latitude") ?: 0.0
                val longitude = call.argument<Double>("longitude") ?: 0.0
                moveToCenter(LatLng(latitude, longitude), null)
            }
            "show_area" -> {
                mIsSubWayShow = false
                val latitude = call.argument<Double>("latitude") ?: 0.0
                val longitude = call.argument<Double>("longitude") ?: 0.0
                val fLevel = call.argument<Double>("fLevel") ?: 16.0
                val ids = call.argument<List<Int>>("ids")
                mBusLineOverlay.removeFromMap()
                // New selection ids only recolor markers on the next center_houses call, since
                // colors are fixed when markers are built.
                replaceClickIds(ids)
                removeLightCircle()
                moveToCenter(LatLng(latitude, longitude), fLevel)
            }
            "clear_estate_select" -> replaceClickId(null)
            "show_estate" -> {
                val latitude = call.argument<Double>("latitude") ?: 0.0
                val longitude = call.argument<Double>("longitude") ?: 0.0
                val fLevel = call.argument<Double>("fLevel") ?: 16.0
                val id = call.argument<Int>("id")
                // Any nonzero offsetY, whatever its size, moves the target south by the same
                // 0.001774 degrees.
                val offsetY = call.argument<Double>("offsetY")
                //有偏移时调整中心点纬度
                val latitudeFinally =
                    if (offsetY != null && offsetY != 0.0) latitude - 0.001774 else latitude
                replaceClickId(id)
                moveToCenter(LatLng(latitudeFinally, longitude), fLevel)
            }
            "show_subway" -> {
                mIsSubWayShow = true
                val city = call.argument<String>("city")
                val lineSites = call.argument<List<Map<String, Any>>>("lineSites")
                val lineUid = call.argument<String>("lineUid")
                val radius = call.argument<Double>("radius")
                val lineId = call.argument<Int>("lineId")
                val fLevel = call.argument<Double>("fLevel") ?: 16.0
                // With no sites there is nothing to center on, so the route itself will be zoomed
                // to when the search returns.
                mIsSubWayLine = lineSites.isNullOrEmpty()
                mCity = city
                mLineId = lineId
                mLineUid = lineUid
                mBusLineOverlay.removeFromMap()
                // Removes every overlay on the map, the markers and circles as well, before the
                // new line is searched.
                bdMap.clear()
                // The search is asynchronous; the route is drawn later in onGetBusLineResult.
                mBusLineSearch.searchBusLine(BusLineSearchOption().city(city).uid(lineUid))
                if (!lineSites.isNullOrEmpty()) {
                    // The camera centers on the first site in the list and every site id becomes
                    // selected.
                    val lastSite = lineSites[0]
                    replaceClickIds(lineSites.map { it["id"] as Int })
                    val latitude = lastSite["latitude"] as Double
                    val longitude = lastSite["longitude"] as Double
                    moveToCenter(LatLng(latitude, longitude), fLevel)
                    lightCircleOptions.clear()
                    // Without a radius no circle specs are stored, so the list stays empty after
                    // the clear above.
                    if (radius != null) {
                        for (site in lineSites) {
                            lightCircleOptions.add(
                                mapOf(
                                    Pair("latLng", LatLng(site["latitude"] as Double, site["longitude"] as Double)),
                                    Pair("radius", radius)
                                )
                            )
                        }
                    }
                } else {
                    lightCircleOptions.clear()
                }
            }
            "clear_subway_annotations" -> cleanMarks()
            else -> {
                // Returns early so an unknown method is answered only once, with notImplemented
                // instead of success.
                result.notImplemented()
                return
            }
        }
        result.success(null)
    }

    /**
     * Selection holds at most one id afterwards; null empties it.
     */
    private fun replaceClickId(id: Int?) {
        mClickIds.clear()
        if (id != null) {
            mClickIds.add(id)
        }
    }

    private fun replaceClickIds(ids: List<Int>?) {
        mClickIds.clear()
        if (ids != null) {
            mClickIds.addAll(ids)
        }
    }

    /**
     * 定位
     */
    private fun locationUser(call: MethodCall) {
        val latitude = call.argument<Double>("latitude") ?: 0.0
        val longitude = call.argument<Double>("longitude") ?: 0.0
        val fLevel = call.argument<Double>("fLevel") ?: 16.0
        val myLocationData = MyLocationData.Builder()
            .latitude(latitude)
            .longitude(longitude)
            .build()
        bdMap.setMyLocationData(myLocationData)
        // The icon is built once in the selection color and reused, so later calls keep the first
        // icon.
        if (mCurrentMarker == null) {
            mCurrentMarker = positionView(mSelectColor)
        }
        // Passes no location mode, turns direction off and supplies the custom icon.
        val eConfig =
            MyLocationConfiguration(
                null,
                false,
                mCurrentMarker
            )
        bdMap.setMyLocationConfiguration(eConfig)
        moveToCenter(LatLng(latitude, longitude), fLevel)
    }

    /**
     * Builds one marker per data row for the given level, swaps it for the markers now drawn, and
     * stores rows and markers under that level for tap lookup.
     */
    private fun createMarkers(call: MethodCall) {
        val level = call.argument<Int>("level")
        mLevel = level
        // mLevel is already null here, so onMarkerClick ignores taps and map taps stop sending
        // type 3 until a call with a level arrives.
        if (level == null) return
        val data = call.argument<MutableList<Map<String, Any>>>("data") ?: mutableListOf()
        val markers = data.map {
            // Selected rows get the selection color and z-index 12 against 11, so they draw above
            // the rest.
            val isSelect = mClickIds.contains(it["id"])
            val labelColor = if (isSelect) mSelectColor else mNormalColor
            // Level 1 uses the arrow bubble with the title only; every other level uses the round
            // label with extra lines.
            val labelView = when (level) {
                1 -> {
                    labelView(it["showTitle"].toString(), labelColor)
                }
                else -> {
                    val labelText =
                        when {
                            // Lines are joined with newlines in the order title, count, price,
                            // skipping absent ones: title "A", count 12 and no price give "A\n12".
                            it["showCount"] != null && it["showPrice"] != null -> {
                                "${it["showTitle"]}\n${it["showCount"]}\n${it["showPrice"]}"
                            }
                            it["showCount"] != null -> {
                                "${it["showTitle"]}\n${it["showCount"]}"
                            }
                            it["showPrice"] != null -> {
                                "${it["showTitle"]}\n${it["showPrice"]}"
                            }
                            else -> {
                                "${it["showTitle"]}"
                            }
                        }
                    labelCircleView(
                        labelText,
                        labelColor
                    )
                }
            }
            //标注对象
            MarkerOptions().icon(labelView)
                .position(LatLng(it["lat"] as Double, it["lon"] as Double))
                .zIndex(if (isSelect) 12 else 11)
                .anchor(0.5f, 0.5f)
        }
        // Old markers come off before the new set goes on, so only one level is on the map at a
        // time.
        mOverlays.forEach {
            it.remove()
        }

        mOverlays.clear()
        mOverlays.addAll(bdMap.addOverlays(markers))

        // Both lists keep the order of data, so the index of a marker is the index of its row.
        mMarkers[level] = markers
        mDetails[level] = data

        // Removed before being set again, so this runs on every rebuild.
        bdMap.removeMarkerClickListener(this)
        bdMap.setOnMarkerClickListener(this)

        // Pending subway circles are drawn only on a level 1 rebuild, all with the radius of the
        // first entry.
        if (level == 1 && lightCircleOptions.isNotEmpty()) {
            drawLightCircle(
                lightCircleOptions.map { it["latLng"] as LatLng },
                lightCircleOptions[0]["radius"] as? Double
            )
        }
        updateMap()
    }

    /**
     * 清除标注
     */
    private fun cleanMarks() {
        // Only the drawn overlays are removed; stored markers and rows stay, so a tap lookup still
        // works if the same positions are drawn again.
        mOverlays.forEach {
            it.remove()
        }
        mOverlays.clear()
    }

    /**
     * Draws one circle per point, all with one radius, in place of the circles now shown.
     */
    private fun drawLightCircle(latLng: List<LatLng>, radius: Double?) {
        // Returning here keeps the circles already on the map.
        if (radius == null || latLng.isEmpty()) {
            return
        }
        val circles = latLng.map {
            // Fill is the line color with "25" hex alpha in front, e.g. "#253072F6"; the stroke is
            // the opaque color, width from mLineWidth truncated (20.0 gives 20) and radius
            // truncated the same way.
            CircleOptions().fillColor(Color.parseColor("#25${mLineColor}"))
                .stroke(
                    Stroke(
                        mLineWidth.toInt(),
                        Color.parseColor("#${mLineColor}")
                    )
                ).center(it).radius(radius.toInt())
        }
        mLightCirCleOverlays.forEach {
            it.remove()
        }
        mLightCirCleOverlays.clear()
        mLightCirCleOverlays.addAll(bdMap.addOverlays(circles))
    }

    private fun removeLightCircle() {
        mLightCirCleOverlays.forEach {
            it.remove()
        }
    }

    /**
     * The sink is shared by every event source; events raised before Dart listens are dropped.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        mEventSink = events
    }

    override fun onCancel(arguments: Any?) {
    }

    /**
     * 显示位置图标
     */
    private fun initMapLocation() {
        //开启定位图层
        bdMap.isMyLocationEnabled = true
    }

    private fun initMapListener() {
        //地图点击监听
        bdMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            // A tap on empty map sends type 3 only at level 1 while some id is selected, e.g. to
            // let Dart clear that selection.
            override fun onMapClick(latLng: LatLng?) {
                //级别
                val level = mLevel
                if (level == 1 && mClickIds.isNotEmpty()) {
                    mEventSink?.success(
                        mapOf(
                            Pair(
                                "type",
                                3
                            )
                        )
                    )
                }
            }

            override fun onMapPoiClick(poi: MapPoi?) {

            }

        })
        //地图变化监听
        bdMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(mapStatus: MapStatus) {
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {
            }

            override fun onMapStatusChange(mapStatus: MapStatus) {
            }

            // Each finished move stores a new snapshot, kept for condition_change, and sends it as
            // type 2.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                // Radius is the distance from the center to the northeast corner of the visible
                // bounds.
                val distance =
                    DistanceUtil.getDistance(mapStatus.target, mapStatus.bound.northeast)
                //地图中心数据
                centerData = mapOf(
                    Pair(
                        "type", 2
                    ),
                    Pair("isDraw", false),
                    Pair("isSubway", mIsSubWayShow),
                    Pair("zoomLevel", mapStatus.zoom),
                    Pair("radius", distance),
                    Pair("latitude", mapStatus.target.latitude),
                    Pair("longitude", mapStatus.target.longitude),
                    Pair("lineId", mLineId ?: 0)
                )
                mEventSink?.success(centerData)
            }
        })
    }

    /**
     * Finds the stored row for the tapped marker at the current level and sends it as type 1, with
     * fields that depend on the level.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        //级别
        val level = mLevel
        if (level != null) {
            val marks = mMarkers[level] ?: return false
            //详情
            val details = mDetails[level] ?: return false
            // Matches by position against the built markers, so when two rows share a position the
            // first one wins.
            val index = marks.indexOfFirst {
                (it as MarkerOptions).position.isSame(marker.position)
            }
            // No match, or a row list shorter than the marker list, sends nothing.
            if (index != -1 && index < details.size) {
                val info = details[index]
                val data: Map<String, Any?> = when {
                    //板块级别
                    level == 1 -> {
                        mapOf(
                            "type" to 1,
                            "level" to level,
                            "latitude" to marker.position.latitude,
                            "longitude" to marker.position.longitude,
                            //板块id（需要）
                            "id" to info["id"],
                            "areaId" to info["areaId"],
                            "districtId" to info["districtId"],
                            //板块名称
                            "name" to info["name"],
                            //最小价格
                            "price" to info["minPrice"],
                            //小区数量
                            "count" to info["count"],
                        )
                    }
                    //小区级别/商圈级别
                    level == 2 || level == 4 -> {
                        mapOf(
                            "type" to 1,
                            "level" to level,
                            "latitude" to marker.position.latitude,
                            "longitude" to marker.position.longitude,
                            //板块id（需要）
                            "areaId" to info["areaId"],
                            "districtId" to info["districtId"],
                            //小区id
                            "id" to info["id"]
                        )
                    }
                    //地铁站点
                    level == 3 -> {
                        mapOf(
                            "type" to 1,
                            "level" to level,
                            "city" to mCity,
                            "lineUid" to (mLineUid ?: ""),
                            "lineId" to (mLineId ?: 0),
                            "id" to info["id"],
                            "areaId" to info["areaId"],
                            "districtId" to info["districtId"],
                            "latitude" to marker.position.latitude,
                            "longitude" to marker.position.longitude
                        )
                    }
                    else -> {
                        // An unknown level still sends an event, with an empty map.
                        mapOf()
                    }
                }
                mEventSink?.success(data)
            }
        }
        // Returns false whether or not an event was sent.
        return false
    }

    /**
     * A null zoom keeps the current zoom and moves only the center, animated.
     */
    private fun moveToCenter(latLng: LatLng, zoom: Double?) {
        val mapStatus = MapStatus.Builder()
        mapStatus.target(latLng)
        if (zoom != null) {
            mapStatus.zoom(zoom.toFloat())
        }
        val factory = MapStatusUpdateFactory.newMapStatus(mapStatus.build())
        bdMap.animateMapStatus(factory)
    }

    /**
     * @param color 气泡颜色16进制
     * @return 位置View
     */
    private fun positionView(color: String): BitmapDescriptor {
        // The layout is inflated without a parent and turned into a bitmap with its PositionView
        // tinted in the given color.
        val view = LayoutInflater.from(activity).inflate(R.layout.view_position, null)
        val positon = view.findViewById<PositionView>(R.id.position)
        positon.setBgColor("#${color}")
        return BitmapDescriptorFactory.fromView(view)
    }

    /**
     * @param label 标注文字
     * @param color 气泡颜色16进制
     * @return 标注view
     */
    private fun labelView(
        label: String,
        color: String = mNormalColor,
    ): BitmapDescriptor {
        // Both the text background and the arrow layer must be the drawable types cast here, and
        // both are tinted the same color so bubble and pointer match.
        val view = LayoutInflater.from(activity).inflate(R.layout.view_label, null)

        val textView = view.findViewById<TextView>(R.id.txt_babel)
        textView.text = label

        (textView.background as GradientDrawable).setColor(Color.parseColor("#${color}"))

        // The arrow is found by layer id inside the image drawable and tinted through its rotate
        // wrapper.
        val img = view.findViewById<ImageView>(R.id.img_triangle)
        ((((img.drawable as LayerDrawable).findDrawableByLayerId(R.id.arrow)) as RotateDrawable).drawable as GradientDrawable).setColor(
            Color.parseColor("#${color}")
        )

        return BitmapDescriptorFactory.fromView(view)
    }

    /**
     * @param label 标注文字
     * @param color 气泡颜色16进制
     * @return 标注view
     */
    private fun labelCircleView(
        label: String,
        color: String,
    ): BitmapDescriptor {
        // Round label for levels other than 1; the text background must be a GradientDrawable for
        // the tint.
        val view =
            LayoutInflater.from(activity).inflate(R.layout.view_circle, null)
        val textView = view.findViewById<TextView>(R.id.tv_name)
        (textView.background as GradientDrawable).setColor(Color.parseColor("#${color}"))
        textView.text = label
        return BitmapDescriptorFactory.fromView(view)
    }

    /**
     * Sets the status to its own center without animation, which makes the map redraw in place.
     */
    private fun updateMap() {
        //以当前中心点刷新地图
        val mapStatus: MapStatus = bdMap.mapStatus
        val mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mapStatus.target)
        bdMap.setMapStatus(mapStatusUpdate)
    }
}
