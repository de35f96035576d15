// Stand-in of the Baidu navigation SDK (com.baidu.navisdk.adapter), written for this project.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

/** One point of a route: longitude first, then latitude, a name and a description. */
public class BNRoutePlanNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private final double longitude;
    private final double latitude;
    private final String name;
    private final String description;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
