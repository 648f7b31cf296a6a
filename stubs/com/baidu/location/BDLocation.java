// Stand-in for the Baidu location SDK's BDLocation: one fix from LocationClient, with the city and
// administrative code found for it when asked for.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final String city;
    private final String adCode;

    BDLocation(double latitude, double longitude, float radius, float direction,
               String city, String adCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.city = city;
        this.adCode = adCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Heading in degrees, clockwise from north. */
    public float getDirection() {
        return direction;
    }

    public String getCity() {
        return city;
    }

    /** Administrative division code of the district, e.g. "320105". */
    public String getAdCode() {
        return adCode;
    }
}
