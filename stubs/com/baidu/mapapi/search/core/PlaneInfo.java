// Stand-in for the Baidu search SDK's PlaneInfo (a flight leg). The stand-in route search knows no
// lines, so it never makes one.
package com.baidu.mapapi.search.core;

public class PlaneInfo extends TransitBaseInfo {

    public PlaneInfo(String name, String departureStation, String arriveStation) {
        super(name, departureStation, arriveStation);
    }
}
