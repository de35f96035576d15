// Stand-in of the Baidu location SDK (com.baidu.location), written for this project.
package com.baidu.location;

/** One location fix, as delivered by LocationClient. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final int locType;
    private final String province;

    BDLocation(double latitude, double longitude, int locType, String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.province = province;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 61 = GPS fix, 161 = network fix; this stand-in always answers 161. */
    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }
}
