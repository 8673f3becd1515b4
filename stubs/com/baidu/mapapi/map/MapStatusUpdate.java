// Stand-in for the Baidu Map SDK (not served): a change of map status; unset parts keep the current value.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        float z = Float.isNaN(zoom) ? current.zoom : Math.max(4f, Math.min(21f, zoom));
        return new MapStatus(target != null ? target : current.target, z);
    }
}
