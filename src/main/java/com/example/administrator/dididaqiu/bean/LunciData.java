/*
 * Carries three round-related text values, roundid, roundname and roundorder. Each one is read and
 * written only through its own getter and setter, and every field is null until it is set.
 */
package com.example.administrator.dididaqiu.bean;

public class LunciData {
    private String roundid;
    private String roundname;
    /**
     * Kept as text, so ordering instances by String comparison of this value puts "10" before "9".
     */
    private String roundorder;

    public String getRoundid() {
        return roundid;
    }

    public void setRoundid(String roundid) {
        this.roundid = roundid;
    }

    public String getRoundorder() {
        return roundorder;
    }

    public void setRoundorder(String roundorder) {
        this.roundorder = roundorder;
    }

    public String getRoundname() {
        return roundname;
    }

    public void setRoundname(String roundname) {
        this.roundname = roundname;
    }
}
