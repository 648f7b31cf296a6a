// Stand-in for the Baidu search SDK's CoachInfo (a coach leg). The stand-in route search knows no
// lines, so it never makes one.
package com.baidu.mapapi.search.core;

public class CoachInfo extends TransitBaseInfo {

    public CoachInfo(String name, String departureStation, String arriveStation) {
        super(name, departureStation, arriveStation);
    }
}
