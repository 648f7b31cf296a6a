// Stand-in for the Baidu map SDK's Marker: an icon at a point, with the caller's extra Bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /** Draws this marker above the others (and so it is hit first by a tap). */
    public void setToTop() {
        if (map != null) {
            map.moveToTop(this);
        }
    }
}
