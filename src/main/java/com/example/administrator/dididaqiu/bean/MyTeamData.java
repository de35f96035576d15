/*
 * Carries one team's details as eight String fields, each behind a getter and setter that store
 * and return the value unchanged. No field is checked or converted, so a null or unexpected value
 * passes straight through to whoever reads it.
 */
package com.example.administrator.dididaqiu.bean;

public class MyTeamData {
    private String leaderrealname;
    private String teamlogo;
    /**
     * The count is kept as text, so a caller needing arithmetic must parse it and handle null or
     * non-numeric input itself.
     */
    private String player_count;
    private String teamid;
    private String teamname;
    private String province;
    /**
     * Independent of leaderrealname: setting one never updates the other, so the two can disagree
     * if only one is set.
     */
    private String teamleader;
    private String teamcreatetime;

    public String getLeaderrealname() {
        return leaderrealname;
    }

    public void setLeaderrealname(String leaderrealname) {
        this.leaderrealname = leaderrealname;
    }

    public String getTeamlogo() {
        return teamlogo;
    }

    public void setTeamlogo(String teamlogo) {
        this.teamlogo = teamlogo;
    }

    public String getPlayer_count() {
        return player_count;
    }

    public void setPlayer_count(String player_count) {
        this.player_count = player_count;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTeamleader() {
        return teamleader;
    }

    public void setTeamleader(String teamleader) {
        this.teamleader = teamleader;
    }

    public String getTeamcreatetime() {
        return teamcreatetime;
    }

    public void setTeamcreatetime(String teamcreatetime) {
        this.teamcreatetime = teamcreatetime;
    }
}
