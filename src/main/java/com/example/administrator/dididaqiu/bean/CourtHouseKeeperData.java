/*
 * Mutable holder of four strings: userid, realname, userlogo and workno. Each is written by its
 * setter and returned unchanged by its getter, and the empty constructor leaves all of them null.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 球场管家
 */
public class CourtHouseKeeperData {
    private String userid;
    private String realname;
    private String userlogo;
    /**
     * workno is text, so leading zeros or letters survive exactly as given.
     */
    private String workno;

    public CourtHouseKeeperData() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getWorkno() {
        return workno;
    }

    public void setWorkno(String workno) {
        this.workno = workno;
    }
}
