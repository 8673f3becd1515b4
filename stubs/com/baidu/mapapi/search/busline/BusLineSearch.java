// Stand-in for the Baidu Map search SDK (not served): bus/subway line search. There is no search server and no line data, so every line
// is answered as not found (on the main thread).
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BusLineSearch {
    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        if (option == null || option.uid == null) {
            return false;
        }
        final BusLineResult result = new BusLineResult(Collections.emptyList(), Collections.emptyList());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetBusLineResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
