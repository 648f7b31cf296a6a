// Stand-in for the Baidu search SDK's IndoorRouteResult (indoor search, which the app does not use).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
