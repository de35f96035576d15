/*
 * Mutable holder of teamid, teamname, teamlogo and teamleader together with a realname. All are
 * strings written by setters and read back by getters without conversion.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 关注的  球队
 */
public class GuanzhuQiuduiData {
    /**
     * teamid is text, so ids are matched by string equality.
     */
    private String teamid;
    private String teamname;
    private String teamlogo;
    /**
     * teamleader and realname are stored independently; nothing here keeps them consistent with
     * each other.
     */
    private String teamleader;
    private String realname;

    public GuanzhuQiuduiData() {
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

    public String getTeamleader() {
        return teamleader;
    }

    public void setTeamleader(String teamleader) {
        this.teamleader = teamleader;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
