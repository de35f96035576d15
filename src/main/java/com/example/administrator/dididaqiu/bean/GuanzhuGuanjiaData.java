/*
 * Three-string holder of userid, realname and userlogo. The empty constructor leaves them null,
 * and each setter stores its argument as given, null included, with no copying or checks.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 关注的  管家
 */
public class GuanzhuGuanjiaData {
    private String userid;
    private String realname;
    private String userlogo;

    public GuanzhuGuanjiaData() {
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
}
