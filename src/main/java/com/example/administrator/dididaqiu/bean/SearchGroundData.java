/*
 * Mutable pair of courtid and courtname strings. It matches AllGround field for field but is a
 * distinct type, so one cannot be passed where the other is expected.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 搜索球场
 */
public class SearchGroundData {
    private String courtid;
    private String courtname;

    public SearchGroundData() {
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
