// Stand-in for the overlayutil WalkingRouteOverlay: draws a walking route on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF2DB84C);
    }

    public void setData(WalkingRouteLine line) {
        setRouteLine(line);
    }
}
