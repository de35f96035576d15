/*
 * Holds one record's ten values, all as Strings, each with a getter that returns the field and a
 * setter that replaces it. No defaults, parsing or checks are applied, so a setter given null
 * stores null and a getter then returns null.
 */
package com.example.administrator.dididaqiu.bean;

public class BalanceRecordData {
    private String createuserid;
    private String walletdetailid;
    private String wtype;
    private String detail;
    private String mtype;
    /**
     * num is kept as text; callers must parse it themselves before any arithmetic, and a
     * non-numeric value passes through unchanged.
     */
    private String num;
    /**
     * createtime and modifytime are plain strings, so no date format is checked here.
     */
    private String createtime;
    private String modifytime;
    private String recordstatus;
    private String walletid;

    /**
     * Each accessor pair below is a direct read or write of the field of the same name.
     */
    public String getCreateuserid() {
        return createuserid;
    }

    public void setCreateuserid(String createuserid) {
        this.createuserid = createuserid;
    }

    public String getWalletdetailid() {
        return walletdetailid;
    }

    public void setWalletdetailid(String walletdetailid) {
        this.walletdetailid = walletdetailid;
    }

    public String getWtype() {
        return wtype;
    }

    public void setWtype(String wtype) {
        this.wtype = wtype;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getRecordstatus() {
        return recordstatus;
    }

    public void setRecordstatus(String recordstatus) {
        this.recordstatus = recordstatus;
    }

    public String getWalletid() {
        return walletid;
    }

    public void setWalletid(String walletid) {
        this.walletid = walletid;
    }
}
