/*
 * Pairs a cityid with a cityname as plain strings. Both start null from the empty constructor, and
 * the setters store whatever they are given, null included.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 城市
 */
public class CityData {
    private String cityid;
    private String cityname;

    public CityData() {
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
