/*
 * Holds a courtid, courtname and courtlogo as strings. All three start null from the empty
 * constructor, and each setter replaces its field with whatever it receives.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 关注的  球会
 */
public class GuanzhuQiuhuiData {
    /**
     * Compared as text, not as a number.
     */
    private String courtid;
    private String courtname;
    private String courtlogo;

    public GuanzhuQiuhuiData() {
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

    public String getCourtlogo() {
        return courtlogo;
    }

    public void setCourtlogo(String courtlogo) {
        this.courtlogo = courtlogo;
    }
}
