// Stand-in for the Baidu Map search SDK (not served): details of points of interest.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiDetailSearchResult extends SearchResult {
    private final List<PoiDetailInfo> poiDetailInfoList;

    public PoiDetailSearchResult(List<PoiDetailInfo> poiDetailInfoList) {
        this.poiDetailInfoList = poiDetailInfoList;
    }

    public List<PoiDetailInfo> getPoiDetailInfoList() {
        return poiDetailInfoList;
    }
}
