// Stand-in for the Baidu map SDK's MapStatusUpdate: a new centre, zoom, or box to show.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final LatLng center;
    final float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng center, float zoom, LatLngBounds bounds) {
        this.center = center;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
