/*
 * Holds one court's values as Strings, each with a plain getter and setter. Four accessor pairs
 * come before the fields they use, which Java allows.
 */
package com.example.administrator.dididaqiu.bean;

public class CourtData {
    /**
     * courttype is kept as text, with no set of allowed values checked.
     */
    private  String courttype;

    public String getCourttype() {
        return courttype;
    }

    public void setCourttype(String courttype) {
        this.courttype = courttype;
    }

    public String getCourtname() {
        return courtname;
    }

    public void setCourtname(String courtname) {
        this.courtname = courtname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Declared after the accessors that read it, like address and price below.
     */
    private String courtname;
    private String address;
    private String price;
    private String holenum;
    private String courtlogo;
    private String courtid;
    /**
     * gold is stored as text, so any numeric use must parse it first.
     */
    private String gold;

    public String getHolenum() {
        return holenum;
    }

    public void setHolenum(String holenum) {
        this.holenum = holenum;
    }

    public String getCourtlogo() {
        return courtlogo;
    }

    public void setCourtlogo(String courtlogo) {
        this.courtlogo = courtlogo;
    }

    public String getCourtid() {
        return courtid;
    }

    public void setCourtid(String courtid) {
        this.courtid = courtid;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

}
