/*
 * Holds a single teamname string, null until setTeamname is called and returned as stored.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 球队
 */
public class QiuduiData {
    private String teamname;

    public QiuduiData() {
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }
}
