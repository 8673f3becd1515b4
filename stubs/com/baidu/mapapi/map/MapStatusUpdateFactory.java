// Stand-in for the Baidu Map SDK (not served): makes map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, Float.NaN);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(latLng, zoom);
    }

    /** Centres the map on the bounds at the largest zoom that still shows them in a 512-pixel square. */
    public static MapStatusUpdate newLatLngBounds(com.baidu.mapapi.model.LatLngBounds bounds) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = span <= 0 ? 18f : (float) Math.floor(Math.log(512 * 360 / (256 * span)) / Math.log(2));
        return new MapStatusUpdate(bounds.getCenter(), zoom);
    }
}
