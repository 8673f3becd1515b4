// Stand-in for the Baidu Map search SDK (not served): POI search. There is no search server: it searches the places put into it with
// setPlaces (the stand-in's data), by keyword within the radius, nearest first, a page at a time.
// Answers arrive on the main thread, as from the SDK.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final List<PoiInfo> places = new ArrayList<>();

    private OnGetPoiSearchResultListener listener;

    /** Stand-in data: the places searches look through. */
    public static synchronized void setPlaces(List<PoiInfo> list) {
        places.clear();
        if (list != null) {
            places.addAll(list);
        }
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            return false;
        }
        final List<PoiInfo> found = new ArrayList<>();
        synchronized (PoiSearch.class) {
            for (PoiInfo info : places) {
                int distance = (int) Math.round(DistanceUtil.getDistance(option.location, info.getLocation()));
                boolean matches = info.getName().contains(option.keyword)
                        || (info.getAddress() != null && info.getAddress().contains(option.keyword));
                if (matches && (!option.radiusLimit || distance <= option.radius)) {
                    PoiInfo hit = new PoiInfo(info.getUid(), info.getName(), info.getAddress(), info.getLocation());
                    hit.setPoiDetailInfo(new PoiDetailInfo(info.getName(), info.getAddress(), distance));
                    found.add(hit);
                }
            }
        }
        found.sort(Comparator.comparingInt(p -> p.getPoiDetailInfo().getDistance()));
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        int to = Math.min(from + option.pageCapacity, found.size());
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
