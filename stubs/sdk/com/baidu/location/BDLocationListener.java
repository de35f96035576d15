// Stand-in of the Baidu location SDK (com.baidu.location), written for this project.
package com.baidu.location;

/** Receives the location fixes a LocationClient delivers on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
