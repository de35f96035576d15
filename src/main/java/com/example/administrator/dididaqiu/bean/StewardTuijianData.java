/*
 * Mutable holder of teetimequanid, courtname, date, starttime, holenum, price and num strings.
 * Each accessor pair stores and returns its field unchanged.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 管家推荐的球票
 */
public class StewardTuijianData {
    private String teetimequanid;
    private String courtname;
    /**
     * date and starttime are separate strings, so a full moment needs both joined or parsed by the
     * caller; neither is checked here.
     */
    private String date;
    private String starttime;
    private String holenum;
    /**
     * price and num are text, so values such as "300" and "2" must be parsed before any
     * arithmetic; this class does none.
     */
    private String price;
    private String num;

    public StewardTuijianData() {
    }

    public String getTeetimequanid() {
        return teetimequanid;
    }

    public void setTeetimequanid(String teetimequanid) {
        this.teetimequanid = teetimequanid;
    }

    public String getCourtname() {
        return courtname;
    }

    public void setCourtname(String courtname) {
        this.courtname = courtname;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
