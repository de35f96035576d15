/*
 * Mutable holder of userid, username, realname and userlogo plus a teamname. All are strings
 * copied in through setters and handed back unchanged by getters.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 关注的  大咖
 */
public class GuanzhuDakaData {
    /**
     * userid and username are separate fields; setting one does not fill or check the other.
     */
    private String userid;
    private String username;
    private String realname;
    private String userlogo;
    /**
     * teamname stands alone with no teamid beside it, so this object cannot identify the team by
     * id.
     */
    private String teamname;

    public GuanzhuDakaData() {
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

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }
}
