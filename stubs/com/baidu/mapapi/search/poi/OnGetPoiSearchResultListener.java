// Stand-in for the Baidu Map search SDK (not served): receives POI search answers.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);

    /** @deprecated replaced by onGetPoiDetailResult(PoiDetailSearchResult) */
    @Deprecated
    void onGetPoiDetailResult(PoiDetailResult result);
}
