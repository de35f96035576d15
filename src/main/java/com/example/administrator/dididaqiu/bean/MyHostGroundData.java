/*
 * Mutable holder of eight strings: courtid, courtname, courtlogo, address, level, holenum, price
 * and gold. Each is written and read through a plain accessor pair.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 我的主场
 */
public class MyHostGroundData {
    private String courtid;
    private String courtname;
    private String courtlogo;
    private String address;
    /**
     * level and holenum are text, so sorting them as strings would put "10" before "9"; parse
     * first for numeric order.
     */
    private String level;
    private String holenum;
    /**
     * price and gold are independent strings; nothing here derives one from the other or checks
     * that either is numeric.
     */
    private String price;
    private String gold;

    public MyHostGroundData() {
    }

    public String getCourtid() {
        return courtid;
    }

    public void setCourtid(String courtid) {
        this.courtid = courtid;
    }

    public String getCourtname() {
        return courtname;
    }

    public void setCourtname(String courtname) {
        this.courtname = courtname;
    }

    public String getCourtlogo() {
        return courtlogo;
    }

    public void setCourtlogo(String courtlogo) {
        this.courtlogo = courtlogo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getHolenum() {
        return holenum;
    }

    public void setHolenum(String holenum) {
        this.holenum = holenum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
