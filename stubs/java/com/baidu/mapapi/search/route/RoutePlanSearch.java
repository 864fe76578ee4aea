// Stand-in for the Baidu search SDK (Baidu's servers, not rebuilt): answers a driving search with the straight
// line between its two points, posted to the listener on the main looper after a server's round trip (200 ms).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        boolean found = option.from != null && option.from.getLocation() != null
                && option.to != null && option.to.getLocation() != null;
        final DrivingRouteResult result = new DrivingRouteResult(found
                ? Collections.singletonList(new DrivingRouteLine(option.from.getLocation(), option.to.getLocation()))
                : null);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        }, 200);
        return true;
    }

    /** Releases the search: a result still on its way reaches no listener. */
    public void destroy() {
        listener = null;
    }
}
