// Stand-in for the overlayutil BikingRouteOverlay: draws a cycling route on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

public class BikingRouteOverlay extends RouteOverlay {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF2DB84C);
    }

    public void setData(BikingRouteLine line) {
        setRouteLine(line);
    }
}
