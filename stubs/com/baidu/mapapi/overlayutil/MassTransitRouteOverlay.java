// Stand-in for the overlayutil MassTransitRouteOverlay: draws a public transport route on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

public class MassTransitRouteOverlay extends RouteOverlay {

    public MassTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF3A8CE8);
    }

    public void setData(MassTransitRouteLine line) {
        setRouteLine(line);
    }
}
