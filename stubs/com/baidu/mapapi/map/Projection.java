// Stand-in for the Baidu Map SDK (not served): screen pixels <-> points, on a Mercator-like plane of 256 * 2^zoom pixels round the
// world, centred on the map's target.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Converts pixels and points linearly in degrees about the centre; the SDK uses Mercator,
 * stretching latitude away from the equator.
 */
public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, status.zoom) / 360.0;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = pixelsPerDegree();
        int x = (int) Math.round(width / 2.0 + (latLng.longitude - status.target.longitude) * scale);
        int y = (int) Math.round(height / 2.0 - (latLng.latitude - status.target.latitude) * scale);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pixelsPerDegree();
        return new LatLng(status.target.latitude - (point.y - height / 2.0) / scale,
                status.target.longitude + (point.x - width / 2.0) / scale);
    }

    LatLngBounds bounds() {
        return new LatLngBounds(fromScreenLocation(new Point(width, 0)), fromScreenLocation(new Point(0, height)));
    }
}
