// Stand-in for the Baidu Map search SDK (not served): a point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiDetailInfo;

/**
 * A place's uid, name, address and location, with details whose distance starts at zero.
 */
public class PoiInfo {
    private String name;
    private String address;
    private String uid;
    private LatLng location;
    private PoiDetailInfo poiDetailInfo;

    public PoiInfo(String uid, String name, String address, LatLng location) {
        this.uid = uid;
        this.name = name;
        this.address = address;
        this.location = location;
        this.poiDetailInfo = new PoiDetailInfo(name, address, 0);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getUid() {
        return uid;
    }

    public LatLng getLocation() {
        return location;
    }

    public PoiDetailInfo getPoiDetailInfo() {
        return poiDetailInfo;
    }

    public void setPoiDetailInfo(PoiDetailInfo poiDetailInfo) {
        this.poiDetailInfo = poiDetailInfo;
    }
}
