/*
 * Draws a walking route as a single polyline. setData stores the route, and the next addToMap
 * removes any earlier line and adds the one built by getOverlayOptions. Taps on the line are not
 * consumed.
 */
package com.brarato.yxr_baidu_map.poi.utils.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking route drawn as one line through its way points.
 */
public class WalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine mRouteLine = null;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        this.mRouteLine = line;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // A line needs at least two points, so a null route, null way points or a single point
        // yield an empty list, and addToMap then only clears.
        if (mRouteLine == null || mRouteLine.getWayPoints() == null || mRouteLine.getWayPoints().size() < 2) {
            return options;
        }
        options.add(new PolylineOptions().points(mRouteLine.getWayPoints()).width(10)
                .color(Color.parseColor("#3072F6")).zIndex(0));
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
