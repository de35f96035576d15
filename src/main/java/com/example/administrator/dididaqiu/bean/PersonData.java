/*
 * Carries seven String values about a person: num, courtname, teamname, dynamic_content,
 * constellation, interest and licheng. Each value is stored and returned unchanged by its own
 * getter and setter, and is null until set.
 */
package com.example.administrator.dididaqiu.bean;

public class PersonData {
    /**
     * Kept as text rather than a number, so comparing two values as strings orders "12" before
     * "9".
     */
    private String num;
    private String courtname;
    private String teamname;
    /**
     * Stored exactly as given, with no length limit or trimming.
     */
    private String dynamic_content;
    private String constellation;
    private String interest;
    private String licheng;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCourtname() {
        return courtname;
    }

    public void setCourtname(String courtname) {
        this.courtname = courtname;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getDynamic_content() {
        return dynamic_content;
    }

    public void setDynamic_content(String dynamic_content) {
        this.dynamic_content = dynamic_content;
    }

    public String getLicheng() {
        return licheng;
    }

    public void setLicheng(String licheng) {
        this.licheng = licheng;
    }
}
