// Stand-in for the Baidu map SDK's BaiduMap, the controller of a MapView. It keeps the overlays
// (markers, lines) it is given, the map status (centre and zoom), and the location layer, and has
// its MapView redraw them. Taps on the view reach the marker and map click listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng center = new LatLng(39.914935, 116.403119);
    private float zoom = 12f;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private boolean buildingsEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    /** Removes every overlay (the location layer stays). */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        changed();
    }

    /** The overlays on the map, bottom first (for the host, which taps markers through performMarkerClick). */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** What a tap on the marker does: the marker click listener gets it. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            center = update.bounds.getCenter();
            float fit = mapView.zoomToFit(update.bounds);
            if (!Float.isNaN(fit)) {
                zoom = clampZoom(fit);
            }
        } else {
            center = update.center;
            if (!Float.isNaN(update.zoom)) {
                zoom = clampZoom(update.zoom);
            }
        }
        changed();
    }

    /** The stand-in does not animate: the new status applies at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    /** 3D buildings: the stand-in draws no base map, so there are none to show. */
    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    LatLng getCenter() {
        return center;
    }

    float getZoom() {
        return zoom;
    }

    MyLocationData getShownLocation() {
        return myLocationEnabled ? myLocationData : null;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    void moveToTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
            changed();
        }
    }

    /** A tap on the view: the top marker under it, else the map click listener. */
    void onTap(Marker hit, LatLng point) {
        if (hit != null) {
            performMarkerClick(hit);
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void changed() {
        mapView.invalidate();
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
