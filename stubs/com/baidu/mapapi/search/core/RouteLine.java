// Stand-in for the Baidu search SDK's RouteLine: a whole route, its steps, start and end, total
// length (m) and time (s).
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<T> steps;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = new ArrayList<>(steps);
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return new ArrayList<>(steps);
    }

    public int getDistance() {
        int sum = 0;
        for (T step : steps) {
            sum += step.getDistance();
        }
        return sum;
    }

    public int getDuration() {
        int sum = 0;
        for (T step : steps) {
            sum += step.getDuration();
        }
        return sum;
    }
}
