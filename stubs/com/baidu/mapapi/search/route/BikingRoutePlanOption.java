// Stand-in for the Baidu search SDK's BikingRoutePlanOption: start and end of a biking search.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    int ridingType = 0;

    /** 0 a bicycle, 1 an electric bike. */
    public BikingRoutePlanOption ridingType(int ridingType) {
        this.ridingType = ridingType;
        return this;
    }
}
