/*
 * Holds six String values for one member entry, each with a plain getter and setter and no
 * validation.
 */
package com.example.administrator.dididaqiu.bean;

public class HuodongQiandao {
    private String bmid;
    private String realname;
    private String userlogo;
    /**
     * issigned and ispayed are plain strings, so callers compare them as text rather than as
     * numbers or booleans.
     */
    private String issigned;
    private String ispayed;
    /**
     * sex is stored raw; turning a code into display text is left to the caller.
     */
    private String sex;

    public String getBmid() {
        return bmid;
    }

    public void setBmid(String bmid) {
        this.bmid = bmid;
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

    public String getIssigned() {
        return issigned;
    }

    public void setIssigned(String issigned) {
        this.issigned = issigned;
    }

    public String getIspayed() {
        return ispayed;
    }

    public void setIspayed(String ispayed) {
        this.ispayed = ispayed;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
