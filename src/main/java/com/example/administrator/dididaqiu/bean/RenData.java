/*
 * Carries realname, userlogo, teeid and an int golfmatchteammemberid, each behind a plain getter
 * and setter.
 */
package com.example.administrator.dididaqiu.bean;

public class RenData {
    private String realname;
    private String userlogo;
    /**
     * As an int this field starts at 0 rather than null, so a fresh instance cannot be told apart
     * from one explicitly set to 0.
     */
    private int golfmatchteammemberid;
    private String teeid;

    public int getGolfmatchteammemberid() {
        return golfmatchteammemberid;
    }

    public void setGolfmatchteammemberid(int golfmatchteammemberid) {
        this.golfmatchteammemberid = golfmatchteammemberid;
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

    public String getTeeid() {
        return teeid;
    }

    public void setTeeid(String teeid) {
        this.teeid = teeid;
    }
}
