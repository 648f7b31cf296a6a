// Stand-in for the Baidu search SDK's TransitBaseInfo: a vehicle leg's line name and stations.
package com.baidu.mapapi.search.core;

public class TransitBaseInfo {
    private final String name;
    private final String departureStation;
    private final String arriveStation;

    protected TransitBaseInfo(String name, String departureStation, String arriveStation) {
        this.name = name;
        this.departureStation = departureStation;
        this.arriveStation = arriveStation;
    }

    public String getName() {
        return name;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public String getArriveStation() {
        return arriveStation;
    }
}
