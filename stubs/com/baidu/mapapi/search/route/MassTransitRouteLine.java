// Stand-in for the Baidu search SDK's MassTransitRouteLine: a public transport route as legs, each
// leg a list of alternative steps (getNewSteps), and its TransitStep.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.BusInfo;
import com.baidu.mapapi.search.core.CoachInfo;
import com.baidu.mapapi.search.core.PlaneInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.TrainInfo;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {
    private final List<List<TransitStep>> newSteps;

    MassTransitRouteLine(RouteNode starting, RouteNode terminal, List<List<TransitStep>> newSteps) {
        super(starting, terminal, firstOfEach(newSteps));
        this.newSteps = newSteps;
    }

    private static List<TransitStep> firstOfEach(List<List<TransitStep>> legs) {
        List<TransitStep> steps = new ArrayList<>();
        for (List<TransitStep> leg : legs) {
            steps.add(leg.get(0));
        }
        return steps;
    }

    public List<List<TransitStep>> getNewSteps() {
        return newSteps;
    }

    public static class TransitStep extends RouteStep {

        public enum StepVehicleInfoType {
            ESTEP_TRAIN, ESTEP_PLANE, ESTEP_BUS, ESTEP_DRIVING, ESTEP_WALK, ESTEP_COACH
        }

        private final StepVehicleInfoType vehicleType;
        private final String instructions;
        private final BusInfo busInfo;
        private final CoachInfo coachInfo;
        private final PlaneInfo planeInfo;
        private final TrainInfo trainInfo;

        TransitStep(int distance, int duration, List<LatLng> wayPoints, String instructions,
                    StepVehicleInfoType vehicleType, BusInfo busInfo, CoachInfo coachInfo,
                    PlaneInfo planeInfo, TrainInfo trainInfo) {
            super(distance, duration, wayPoints);
            this.instructions = instructions;
            this.vehicleType = vehicleType;
            this.busInfo = busInfo;
            this.coachInfo = coachInfo;
            this.planeInfo = planeInfo;
            this.trainInfo = trainInfo;
        }

        public String getInstructions() {
            return instructions;
        }

        public StepVehicleInfoType getVehileType() {
            return vehicleType;
        }

        public BusInfo getBusInfo() {
            return busInfo;
        }

        public CoachInfo getCoachInfo() {
            return coachInfo;
        }

        public PlaneInfo getPlaneInfo() {
            return planeInfo;
        }

        public TrainInfo getTrainInfo() {
            return trainInfo;
        }
    }
}
