// Stand-in for the Baidu search SDK's TrainInfo (a train leg). The stand-in route search knows no
// lines, so it never makes one.
package com.baidu.mapapi.search.core;

public class TrainInfo extends TransitBaseInfo {

    public TrainInfo(String name, String departureStation, String arriveStation) {
        super(name, departureStation, arriveStation);
    }
}
