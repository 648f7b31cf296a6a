// Stand-in for the Baidu search SDK's BikingRouteLine and its BikingStep.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    BikingRouteLine(RouteNode starting, RouteNode terminal, List<BikingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class BikingStep extends RouteStep {
        private final String instructions;

        BikingStep(int distance, int duration, List<LatLng> wayPoints, String instructions) {
            super(distance, duration, wayPoints);
            this.instructions = instructions;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
