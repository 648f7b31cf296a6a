// Stand-in for the Baidu search SDK's MassTransitRouteResult: the routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteResult extends SearchResult {
    private final List<MassTransitRouteLine> routeLines;

    MassTransitRouteResult(List<MassTransitRouteLine> routeLines) {
        this.routeLines = new ArrayList<>(routeLines);
    }

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
