/*
 * Holds one match's values as Strings, each with a plain getter and setter. The accessors are
 * declared in a different order from the fields, but every pair reads and writes only its own
 * field.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 比赛详情
 */
public class BiSaiData {
    /**
     * flag is stored as text with no fixed set of values enforced here.
     */
    private String flag;
    private String golfmatchid;
    private String courtname;
    private String golfmatchname;
    private String startdate;
    private String matchlogo;
    /**
     * date, startdate and enddate are three independent fields; setting one never changes the
     * others.
     */
    private String date;
    private String enddate;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMatchlogo() {
        return matchlogo;
    }

    public void setMatchlogo(String matchlogo) {
        this.matchlogo = matchlogo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGolfmatchname() {
        return golfmatchname;
    }

    public void setGolfmatchname(String golfmatchname) {
        this.golfmatchname = golfmatchname;
    }

    public String getGolfmatchid() {
        return golfmatchid;
    }

    public void setGolfmatchid(String golfmatchid) {
        this.golfmatchid = golfmatchid;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getCourtname() {
        return courtname;
    }

    public void setCourtname(String courtname) {
        this.courtname = courtname;
    }
}
