/*
 * Holds homecourtid, courtid and courtname strings. homecourtid and courtid are two independent
 * values, neither derived from nor checked against the other.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 主场 / 会籍
 */
public class ZhuchangData {
    /**
     * Null until setHomecourtid is called.
     */
    private String homecourtid;
    private String courtid;
    private String courtname;

    public ZhuchangData() {
    }

    public String getHomecourtid() {
        return homecourtid;
    }

    public void setHomecourtid(String homecourtid) {
        this.homecourtid = homecourtid;
    }

    public String getCourtid() {
        return courtid;
    }

    public void setCourtid(String courtid) {
        this.courtid = courtid;
    }

    public String getCourtname() {
        return courtname;
    }

    public void setCourtname(String courtname) {
        this.courtname = courtname;
    }
}
