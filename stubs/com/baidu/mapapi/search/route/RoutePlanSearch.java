// Stand-in for the Baidu Map search SDK (not served): route planning. There is no routing server: a walking route is the straight way
// from start to end. Answers arrive on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            return false;
        }
        LatLng start = option.from.getLocation();
        LatLng end = option.to.getLocation();
        List<WalkingRouteLine> lines = new ArrayList<>();
        if (start != null && end != null) {
            lines.add(new WalkingRouteLine(option.from, option.to, Arrays.asList(start, end),
                    (int) Math.round(DistanceUtil.getDistance(start, end))));
        }
        final WalkingRouteResult result = new WalkingRouteResult(lines);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
