/*
 * Carries eight String values about a user and a friend application: username, userid, realname,
 * userlogo, applyreason, friendapplyinfoid, teamname and courtname. Each getter returns exactly
 * what its setter last stored, and returns null before any set.
 */
package com.example.administrator.dididaqiu.bean;

public class NewFriendData {
    private String username;
    private String userid;
    private String realname;
    private String userlogo;
    private String applyreason;
    /**
     * A separate identifier from userid, so setting one leaves the other unchanged and the two
     * must each be filled on their own.
     */
    private String friendapplyinfoid;
    /**
     * teamname and courtname are plain text, with no link to any team or court object held by this
     * class.
     */
    private String teamname;
    private String courtname;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getApplyreason() {
        return applyreason;
    }

    public void setApplyreason(String applyreason) {
        this.applyreason = applyreason;
    }

    public String getFriendapplyinfoid() {
        return friendapplyinfoid;
    }

    public void setFriendapplyinfoid(String friendapplyinfoid) {
        this.friendapplyinfoid = friendapplyinfoid;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getCourtname() {
        return courtname;
    }

    public void setCourtname(String courtname) {
        this.courtname = courtname;
    }
}
