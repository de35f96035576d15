/*
 * Mutable holder of a courtid and courtname string pair. The empty constructor leaves both null
 * until the setters fill them, and the getters return them unchanged.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 城市所有球场
 */
public class AllGround {
    private String courtid;
    private String courtname;

    public AllGround() {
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
