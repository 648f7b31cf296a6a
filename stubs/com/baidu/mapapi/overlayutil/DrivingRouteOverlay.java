// Stand-in for the overlayutil DrivingRouteOverlay: draws a driving route on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF3A8CE8);
    }

    public void setData(DrivingRouteLine line) {
        setRouteLine(line);
    }
}
