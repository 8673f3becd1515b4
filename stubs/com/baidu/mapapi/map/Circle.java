// Stand-in for the Baidu Map SDK (not served): a circle on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int radius;

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }
}
