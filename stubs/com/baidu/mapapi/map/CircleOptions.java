// Stand-in for the Baidu Map SDK (not served): describes a circle (centre, radius in metres, fill, outline).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Builds a circle; fill and stroke stop here, unlike the SDK, whose Circle keeps both.
 */
public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor;
    private Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    Overlay build(BaiduMap map) {
        if (center == null) {
            throw new IllegalArgumentException("BDMapSDKException: circle center can not be null");
        }
        Circle circle = new Circle();
        circle.map = map;
        circle.center = center;
        circle.radius = radius;
        return circle;
    }
}
