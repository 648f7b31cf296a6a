// Stand-in for the Baidu location SDK's BDLocation: one fix from LocationClient, with the city and
// administrative code found for it when asked for.
package com.baidu.location;

public class BDLocation {
    /** Location types: a satellite fix, an offline fix, a network fix. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final String city;
    private final String adCode;

    BDLocation(int locType, double latitude, double longitude, float radius, float direction,
               String city, String adCode) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.city = city;
        this.adCode = adCode;
    }

    public int getLocType() {
        return locType;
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
