/*
 * Mutable holder for one priced row: a teetimepriceid with typename, rankid, holenum, price, gold
 * and realname. All are kept as strings and passed through getters and setters without checks or
 * conversion.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 球场发球时段价格
 */
public class CourtPriceDetail {
    private String teetimepriceid;
    private String typename;
    private String rankid;
    /**
     * holenum is text too, so it is never range-checked or converted here.
     */
    private String holenum;
    /**
     * price and gold are text; any sum or comparison needs parsing by the caller, and the two are
     * not linked to each other here.
     */
    private String price;
    private String gold;
    private String realname;

    public CourtPriceDetail() {
    }

    public String getTeetimepriceid() {
        return teetimepriceid;
    }

    public void setTeetimepriceid(String teetimepriceid) {
        this.teetimepriceid = teetimepriceid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getRankid() {
        return rankid;
    }

    public void setRankid(String rankid) {
        this.rankid = rankid;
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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
