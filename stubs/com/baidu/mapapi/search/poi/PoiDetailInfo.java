// Stand-in for the Baidu Map search SDK (not served): details of a point of interest (distance in metres from the search centre).
package com.baidu.mapapi.search.poi;

public class PoiDetailInfo {
    private final String detail;
    private final String address;
    private final int distance;

    public PoiDetailInfo(String detail, String address, int distance) {
        this.detail = detail;
        this.address = address;
        this.distance = distance;
    }

    public String getDetail() {
        return detail;
    }

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        return distance;
    }
}
