/*
 * Mutable holder of six strings: userid, username, realname, userlogo, homecourt and userinteam.
 * Each is stored and returned unchanged by its accessor pair.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 搜索用户
 */
public class SearchListData {
    private String userid;
    private String username;
    private String realname;
    private String userlogo;
    /**
     * homecourt is a single string, not a courtid and courtname pair as in other holders here, so
     * it carries no separate id.
     */
    private String homecourt;
    /**
     * userinteam is text rather than a boolean; callers compare it against the string values the
     * data uses.
     */
    private String userinteam;

    public SearchListData() {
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

    public String getHomecourt() {
        return homecourt;
    }

    public void setHomecourt(String homecourt) {
        this.homecourt = homecourt;
    }

    public String getUserinteam() {
        return userinteam;
    }

    public void setUserinteam(String userinteam) {
        this.userinteam = userinteam;
    }
}
