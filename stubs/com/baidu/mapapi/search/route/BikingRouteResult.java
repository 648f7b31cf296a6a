// Stand-in for the Baidu search SDK's BikingRouteResult: the routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BikingRouteResult extends SearchResult {
    private final List<BikingRouteLine> routeLines;

    BikingRouteResult(List<BikingRouteLine> routeLines) {
        this.routeLines = new ArrayList<>(routeLines);
    }

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
