/*
 * Carries six String values for one member: an id, name, logo and sex, plus the issigned and
 * ispayed states. Each value has a plain getter and setter and stays null until set.
 */
package com.example.administrator.dididaqiu.bean;

public class QiandaoData {
    /**
     * Typed as String here, while RenData types a field of the same name as int, so moving a value
     * between the two classes needs parsing or formatting.
     */
    private String golfmatchteammemberid;
    private String golfmatchmembername;
    private String golfmatchmemberLogo;
    private String golfmatchmembersex;
    /**
     * issigned and ispayed are text, not booleans. This class attaches no meaning to any value, so
     * each caller decides which strings count as signed or paid.
     */
    private String issigned;
    private String ispayed;

    public String getIspayed() {
        return ispayed;
    }

    public void setIspayed(String ispayed) {
        this.ispayed = ispayed;
    }

    public String getGolfmatchteammemberid() {
        return golfmatchteammemberid;
    }

    public void setGolfmatchteammemberid(String golfmatchteammemberid) {
        this.golfmatchteammemberid = golfmatchteammemberid;
    }

    public String getGolfmatchmembername() {
        return golfmatchmembername;
    }

    public void setGolfmatchmembername(String golfmatchmembername) {
        this.golfmatchmembername = golfmatchmembername;
    }

    public String getGolfmatchmemberLogo() {
        return golfmatchmemberLogo;
    }

    public void setGolfmatchmemberLogo(String golfmatchmemberLogo) {
        this.golfmatchmemberLogo = golfmatchmemberLogo;
    }

    public String getGolfmatchmembersex() {
        return golfmatchmembersex;
    }

    public void setGolfmatchmembersex(String golfmatchmembersex) {
        this.golfmatchmembersex = golfmatchmembersex;
    }

    public String getIssigned() {
        return issigned;
    }

    public void setIssigned(String issigned) {
        this.issigned = issigned;
    }
}
