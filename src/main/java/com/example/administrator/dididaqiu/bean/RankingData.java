/*
 * Carries six String values for one ranking entry: num, userlogo, edge, nickname, scoreduserid and
 * realname, each behind a getter and setter.
 */
package com.example.administrator.dididaqiu.bean;

public class RankingData {
    /**
     * num and edge are text, so ordering by them as strings puts "10" before "9".
     */
    private String num;
    private String userlogo;
    private String edge;
    private String nickname;
    private String scoreduserid;
    private String realname;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getEdge() {
        return edge;
    }

    public void setEdge(String edge) {
        this.edge = edge;
    }

    /**
     * A second accessor pair over the same realname field. getRealName returns what setRealname
     * stored, and setRealName overwrites what getRealname returns, so both spellings always agree.
     */
    public String getRealName() {
        return realname;
    }

    public void setRealName(String realName) {
        this.realname = realName;
    }

    public String getScoreduserid() {
        return scoreduserid;
    }

    public void setScoreduserid(String scoreduserid) {
        this.scoreduserid = scoreduserid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
