// Stand-in for the Baidu search SDK's RoutePlanSearch. There is no map service here, so each
// search answers with one straight route from start to end: its length is the great-circle
// distance between the two points (haversine), its time that length at the mode's speed (car
// 30 km/h, bicycle 12 km/h, electric bike 20 km/h, on foot 5 km/h). A public transport search
// knows no lines, so its route is a single walk. Results reach the listener on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Only four of the listener's six callbacks are ever called here, because there is no city transit
 * or indoor search as in the SDK; each search answers with exactly one route line holding one
 * step.
 */
public class RoutePlanSearch {

    private static final double EARTH_RADIUS = 6371000.0;
    private static final double SPEED_CAR = 30 / 3.6;
    private static final double SPEED_BICYCLE = 12 / 3.6;
    private static final double SPEED_E_BIKE = 20 / 3.6;
    private static final double SPEED_WALK = 5 / 3.6;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final LatLng from = start(option.from, option.to);
        final LatLng to = option.to.getLocation();
        int distance = distance(from, to);
        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(distance, duration(distance, SPEED_CAR),
                Arrays.asList(from, to), "从起点出发，行驶" + describe(distance) + "，到达终点");
        // The result's error stays NO_ERROR for any pair of points. The service, by contrast, can
        // report errors such as RESULT_NOT_FOUND.
        final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(
                new DrivingRouteLine(new RouteNode(from), new RouteNode(to), Collections.singletonList(step))));
        return deliver(new Runnable() {
            @Override
            public void run() {
                mListener.onGetDrivingRouteResult(result);
            }
        });
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final LatLng from = start(option.from, option.to);
        final LatLng to = option.to.getLocation();
        int distance = distance(from, to);
        WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(distance, duration(distance, SPEED_WALK),
                Arrays.asList(from, to), "从起点出发，步行" + describe(distance) + "，到达终点");
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(
                new WalkingRouteLine(new RouteNode(from), new RouteNode(to), Collections.singletonList(step))));
        return deliver(new Runnable() {
            @Override
            public void run() {
                mListener.onGetWalkingRouteResult(result);
            }
        });
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final LatLng from = start(option.from, option.to);
        final LatLng to = option.to.getLocation();
        int distance = distance(from, to);
        double speed = option.ridingType == 1 ? SPEED_E_BIKE : SPEED_BICYCLE;
        BikingRouteLine.BikingStep step = new BikingRouteLine.BikingStep(distance, duration(distance, speed),
                Arrays.asList(from, to), "从起点出发，骑行" + describe(distance) + "，到达终点");
        final BikingRouteResult result = new BikingRouteResult(Collections.singletonList(
                new BikingRouteLine(new RouteNode(from), new RouteNode(to), Collections.singletonList(step))));
        return deliver(new Runnable() {
            @Override
            public void run() {
                mListener.onGetBikingRouteResult(result);
            }
        });
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        final LatLng from = start(option.from, option.to);
        final LatLng to = option.to.getLocation();
        int distance = distance(from, to);
        MassTransitRouteLine.TransitStep walk = new MassTransitRouteLine.TransitStep(distance,
                duration(distance, SPEED_WALK), Arrays.asList(from, to), "步行" + describe(distance) + "，到达终点",
                MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK, null, null, null, null);
        List<List<MassTransitRouteLine.TransitStep>> legs = Collections.singletonList(Collections.singletonList(walk));
        final MassTransitRouteResult result = new MassTransitRouteResult(Collections.singletonList(
                new MassTransitRouteLine(new RouteNode(from), new RouteNode(to), legs)));
        return deliver(new Runnable() {
            @Override
            public void run() {
                mListener.onGetMassTransitRouteResult(result);
            }
        });
    }

    private static LatLng start(PlanNode from, PlanNode to) {
        if (from == null || to == null) {
            throw new IllegalArgumentException("route plan option, origin or destination can not be null");
        }
        return from.getLocation();
    }

    /** Drops the listener and any answer not yet delivered. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    private boolean deliver(Runnable answer) {
        if (mListener == null) {
            return false;
        }
        mHandler.post(answer);
        return true;
    }

    /** Great-circle distance in metres. */
    private static int distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Worked example: two points 0.01° of latitude apart give 6371000 × 0.0001745 ≈ 1112 m. A
        // drive at 30 km/h (8.33 m/s) then takes 133 s, and describe gives "1.1公里".
        return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Seconds to cover the distance at the speed (m/s). */
    private static int duration(int distance, double speed) {
        return (int) Math.round(distance / speed);
    }

    private static String describe(int distance) {
        return distance >= 1000 ? String.format("%.1f公里", distance / 1000.0) : distance + "米";
    }
}
