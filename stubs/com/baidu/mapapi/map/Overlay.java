// Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap (a Marker or a Polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    void changed() {
        if (map != null) {
            map.changed();
        }
    }
}
