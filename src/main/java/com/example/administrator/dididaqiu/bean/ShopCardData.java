/*
 * Mutable holder of quanid, code, coursename, price, begintime and endtime strings, with no
 * validation in any setter.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 券包
 */
public class ShopCardData {
    private String quanid;
    /**
     * code is kept separate from quanid; the two are not tied together here.
     */
    private String code;
    private String coursename;
    /**
     * price is text, so totals need parsing first.
     */
    private String price;
    /**
     * begintime and endtime are raw text; nothing here parses them or checks that begintime
     * precedes endtime.
     */
    private String begintime;
    private String endtime;

    public ShopCardData() {
    }

    public String getQuanid() {
        return quanid;
    }

    public void setQuanid(String quanid) {
        this.quanid = quanid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
