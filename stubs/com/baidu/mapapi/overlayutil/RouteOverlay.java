// Part of the overlayutil stand-in: draws a route line as a line through its steps' points with a
// start ("起") and an end ("终") marker.
package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {

    private final int lineColor;
    private RouteLine<? extends RouteStep> mRouteLine;

    RouteOverlay(BaiduMap baiduMap, int lineColor) {
        super(baiduMap);
        this.lineColor = lineColor;
    }

    void setRouteLine(RouteLine<? extends RouteStep> line) {
        mRouteLine = line;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mRouteLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        for (RouteStep step : mRouteLine.getAllStep()) {
            for (LatLng point : step.getWayPoints()) {
                if (points.isEmpty() || !same(points.get(points.size() - 1), point)) {
                    points.add(point);
                }
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).color(lineColor).width(10));
        }
        if (mRouteLine.getStarting() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(nodeIcon("起", 0xFF2DB84C)));
        }
        if (mRouteLine.getTerminal() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(nodeIcon("终", 0xFFE8433A)));
        }
        return options;
    }

    private static boolean same(LatLng a, LatLng b) {
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }

    /** A round badge with the label, as the samples' start and end icons. */
    private static BitmapDescriptor nodeIcon(String label, int color) {
        int size = 48;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(size * 0.55f);
        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);
        canvas.drawText(label, (size - bounds.width()) / 2f - bounds.left, (size + bounds.height()) / 2f - bounds.bottom, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
