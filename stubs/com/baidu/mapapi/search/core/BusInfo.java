// Stand-in for the Baidu search SDK's BusInfo (a bus or metro leg). The stand-in route search
// knows no lines, so it never makes one.
package com.baidu.mapapi.search.core;

public class BusInfo extends TransitBaseInfo {
    private final int stopNum;

    public BusInfo(String name, String departureStation, String arriveStation, int stopNum) {
        super(name, departureStation, arriveStation);
        this.stopNum = stopNum;
    }

    public int getStopNum() {
        return stopNum;
    }
}
