// Stand-in for the Baidu search SDK's TransitRouteResult (city transit search, which the app does
// not use: it searches mass transit).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
