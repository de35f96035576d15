/*
 * Mutable holder of teamid, teamname, teamlogo, realname, address and count strings. They are
 * written through setters after the empty constructor and returned unchanged by getters.
 */
package com.example.administrator.dididaqiu.bean.Trends;

/**
 * 动态  推荐球队
 */
public class TeamData {
    private String teamid;
    private String teamname;
    private String teamlogo;
    /**
     * realname sits beside the team fields with no id linking it to a user.
     */
    private String realname;
    private String address;
    /**
     * count is a string, so numeric use such as sorting needs parsing; as text "10" sorts before
     * "9".
     */
    private String count;

    public TeamData() {
    }

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getTeamlogo() {
        return teamlogo;
    }

    public void setTeamlogo(String teamlogo) {
        this.teamlogo = teamlogo;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
