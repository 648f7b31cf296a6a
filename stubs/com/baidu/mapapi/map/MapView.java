// Stand-in for the Baidu map SDK's MapView. There is no map service here, so it draws no base map:
// a plain view that shows its BaiduMap's overlays (markers and lines) and location dot on a blank
// ground, in Web Mercator around the map's centre at its zoom, with a scale bar. A tap on a marker goes to the marker click listener, a tap elsewhere (or a click
// on the view) to the map click listener with the point tapped.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public class MapView extends FrameLayout {

    private static final double EARTH_RADIUS = 6378137.0;

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private boolean showScale = true;
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new BaiduMap(this);
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in has no zoom buttons (every map screen hides them). */
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
        showScale = show;
        invalidate();
    }

    /** The stand-in draws only when something changes, so there is nothing to resume. */
    public void onResume() {
    }

    /** The stand-in draws only when something changes, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    // ---- projection: Web Mercator, 256 dp tiles, the map centre at the view's centre ----

    private double worldSize() {
        return 256.0 * density * Math.pow(2, map.getZoom());
    }

    private static double mercatorX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    PointF toScreen(LatLng point) {
        LatLng c = map.getCenter();
        double size = worldSize();
        float x = (float) ((mercatorX(point.longitude) - mercatorX(c.longitude)) * size + getWidth() / 2.0);
        float y = (float) ((mercatorY(point.latitude) - mercatorY(c.latitude)) * size + getHeight() / 2.0);
        return new PointF(x, y);
    }

    LatLng fromScreen(float x, float y) {
        LatLng c = map.getCenter();
        double size = worldSize();
        double mx = mercatorX(c.longitude) + (x - getWidth() / 2.0) / size;
        double my = mercatorY(c.latitude) + (y - getHeight() / 2.0) / size;
        double lng = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    /** The zoom at which the box fills the view, or NaN before the view has a size. */
    float zoomToFit(LatLngBounds bounds) {
        int w = getWidth() - dp(40);
        int h = getHeight() - dp(40);
        if (w <= 0 || h <= 0) {
            return Float.NaN;
        }
        double dx = mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude);
        double dy = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
        if (dx <= 0 && dy <= 0) {
            return Float.NaN;
        }
        double zx = dx > 0 ? Math.log(w / (256.0 * density * dx)) / Math.log(2) : Double.MAX_VALUE;
        double zy = dy > 0 ? Math.log(h / (256.0 * density * dy)) / Math.log(2) : Double.MAX_VALUE;
        return (float) Math.floor(Math.min(zx, zy));
    }

    private RectF markerRect(Marker marker) {
        Bitmap icon = marker.getIcon().getBitmap(getContext());
        PointF p = toScreen(marker.getPosition());
        // anchored at the bottom centre of the icon
        return new RectF(p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), p.x + icon.getWidth() / 2f, p.y);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFF3F1EC);
        List<Overlay> overlays = map.getOverlays();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                drawPolyline(canvas, (Polyline) overlay);
            }
        }
        MyLocationData location = map.getShownLocation();
        if (location != null) {
            PointF p = toScreen(new LatLng(location.latitude, location.longitude));
            double metersPerPixel = 2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(location.latitude)) / worldSize();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x332F80ED);
            canvas.drawCircle(p.x, p.y, (float) (location.accuracy / metersPerPixel), paint);
            paint.setColor(0xFF2F80ED);
            canvas.drawCircle(p.x, p.y, dp(6), paint);
        }
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                RectF rect = markerRect(marker);
                canvas.drawBitmap(marker.getIcon().getBitmap(getContext()), rect.left, rect.top, null);
            }
        }
        if (showScale) {
            drawScale(canvas);
        }
    }

    private void drawPolyline(Canvas canvas, Polyline line) {
        Path path = new Path();
        List<LatLng> points = line.getPoints();
        for (int i = 0; i < points.size(); i++) {
            PointF p = toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line.getColor());
        paint.setStrokeWidth(line.getWidth());
        canvas.drawPath(path, paint);
    }

    private void drawScale(Canvas canvas) {
        double metersPerPixel = 2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(map.getCenter().latitude)) / worldSize();
        double meters = metersPerPixel * dp(80);
        double unit = Math.pow(10, Math.floor(Math.log10(meters)));
        double nice = meters >= 5 * unit ? 5 * unit : meters >= 2 * unit ? 2 * unit : unit;
        float length = (float) (nice / metersPerPixel);
        float x = dp(10), y = getHeight() - dp(12);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setColor(0xFF333333);
        canvas.drawLine(x, y, x + length, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(11));
        canvas.drawText(nice >= 1000 ? (long) (nice / 1000) + "公里" : (long) nice + "米", x, y - dp(4), paint);
    }

    // ---- taps ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /** A click without a touch point (keyboard, accessibility, the host) taps the centre. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        tap(getWidth() / 2f, getHeight() / 2f);
        return handled;
    }

    private void tap(float x, float y) {
        Marker hit = null;
        List<Overlay> overlays = map.getOverlays();
        for (int i = overlays.size() - 1; i >= 0 && hit == null; i--) {
            if (overlays.get(i) instanceof Marker && markerRect((Marker) overlays.get(i)).contains(x, y)) {
                hit = (Marker) overlays.get(i);
            }
        }
        map.onTap(hit, fromScreen(x, y));
    }
}
