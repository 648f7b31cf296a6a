// Stand-in for the Baidu search SDK's DrivingRouteResult: the routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(List<DrivingRouteLine> routeLines) {
        this.routeLines = new ArrayList<>(routeLines);
    }

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
