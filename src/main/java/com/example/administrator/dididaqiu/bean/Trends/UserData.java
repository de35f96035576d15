/*
 * Mutable holder of userid, username, realname, userlogo, sex and chadian strings plus an interest
 * array, all stored without checks or copying.
 */
package com.example.administrator.dididaqiu.bean.Trends;

/**
 * 动态  推荐的人
 */
public class UserData {
    private String userid;
    private String username;
    private String realname;
    private String userlogo;
    private String sex;
    /**
     * chadian is text, not a number.
     */
    private String chadian;
    /**
     * The array reference is kept as given, so later edits to the caller's array, or to the one
     * getInterest returns, change this object too; it is null until set.
     */
    private String[] interest;

    public UserData() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getChadian() {
        return chadian;
    }

    public void setChadian(String chadian) {
        this.chadian = chadian;
    }

    public String[] getInterest() {
        return interest;
    }

    public void setInterest(String[] interest) {
        this.interest = interest;
    }
}
