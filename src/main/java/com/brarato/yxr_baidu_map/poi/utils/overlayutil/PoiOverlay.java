/*
 * Turns a POI search result into marker options for OverlayManager. setData only stores the
 * result; the markers are built when addToMap calls getOverlayOptions, so new data shows after the
 * next addToMap. Taps on the markers are not consumed.
 */
package com.brarato.yxr_baidu_map.poi.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One marker per POI of a search result, the i-th with the i-th icon given, in result order.
 */
public class PoiOverlay extends OverlayManager {

    private static final int MAX_POI_SIZE = 20;

    private final List<BitmapDescriptor> icons;
    private PoiResult mPoiResult = null;

    public PoiOverlay(BaiduMap baiduMap, List<BitmapDescriptor> icons) {
        super(baiduMap);
        this.icons = icons;
    }

    public void setData(PoiResult poiResult) {
        this.mPoiResult = poiResult;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> markers = new ArrayList<>();
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return markers;
        }
        List<PoiInfo> pois = mPoiResult.getAllPoi();
        // Stops at the shortest of the POI list, MAX_POI_SIZE and icons, e.g. 25 POIs with 10
        // icons give at most 10 markers.
        for (int i = 0; i < pois.size() && i < MAX_POI_SIZE && i < icons.size(); i++) {
            // A POI without a location is skipped, but its index still advances, so icon i stays
            // with POI i: if POI 2 has none, icon 2 goes unused.
            if (pois.get(i).getLocation() == null) {
                continue;
            }
            markers.add(new MarkerOptions().icon(icons.get(i)).position(pois.get(i).getLocation()));
        }
        return markers;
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
