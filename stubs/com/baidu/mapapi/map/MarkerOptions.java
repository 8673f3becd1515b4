// Stand-in for the Baidu Map SDK (not served): describes a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Builds a marker from position and icon; the anchor set here is dropped, while SDK markers keep
 * it.
 */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;
    private float anchorX = 0.5f;
    private float anchorY = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        return this;
    }

    @Override
    Overlay build(BaiduMap map) {
        if (position == null || icon == null) {
            throw new IllegalArgumentException("BDMapSDKException: when you add a marker, you must set the position and icon");
        }
        Marker marker = new Marker();
        marker.map = map;
        marker.position = position;
        marker.icon = icon;
        marker.zIndex = zIndex;
        return marker;
    }
}
