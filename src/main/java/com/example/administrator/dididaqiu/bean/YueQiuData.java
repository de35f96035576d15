/*
 * Carries one game entry with twenty values: court and game ids and names, start and date parts,
 * fee and detail, creator and user names and logos, payment order fields, several flags, and a
 * list of ContactsData players. Every accessor stores or returns its field as is, and no method
 * derives one field from another. Related values such as playerNum and the size of playerInfo can
 * therefore differ. All fields start null.
 */
package com.example.administrator.dididaqiu.bean;

import java.util.ArrayList;

public class YueQiuData {
    /**
     * days, hours, minute and starttime are separate strings. Setting starttime does not fill the
     * others, and no range is checked, so a minute above 59 is accepted.
     */
    private String days;
    private String realname;
    /**
     * flag, dateflag and showtype take any string, null included, since this class defines no
     * allowed values for them.
     */
    private String flag;
    private ArrayList<ContactsData> playerInfo;
    private String dateflag;
    private String userlogo;
    private String starttime;
    private String golfgameid;
    private String courtname;
    private String playerNum;
    private String minute;
    private String detail;
    private String fee;
    /**
     * createruserlogo and creatername are kept apart from userlogo and realname, so setting one
     * pair never changes the other.
     */
    private String createruserlogo;
    private String creatername;
    private String showtype;
    /**
     * payorderid and payorder are separate fields, and one being set says nothing about the other.
     */
    private String payorderid;
    private String courtid;
    private String payorder;
    private String hours;

    public String getPayorder() {
        return payorder;
    }

    public void setPayorder(String payorder) {
        this.payorder = payorder;
    }

    public String getCourtid() {
        return courtid;
    }

    public void setCourtid(String courtid) {
        this.courtid = courtid;
    }

    public String getPayorderid() {
        return payorderid;
    }

    public void setPayorderid(String payorderid) {
        this.payorderid = payorderid;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getCreatername() {
        return creatername;
    }

    public void setCreatername(String creatername) {
        this.creatername = creatername;
    }

    public String getCreateruserlogo() {
        return createruserlogo;
    }

    public void setCreateruserlogo(String createruserlogo) {
        this.createruserlogo = createruserlogo;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public ArrayList<ContactsData> getPlayerInfo() {
        return playerInfo;
    }

    /**
     * Keeps the caller's list object itself rather than a copy. Later changes to that list, or to
     * the one returned by getPlayerInfo, show up in this instance.
     */
    public void setPlayerInfo(ArrayList<ContactsData> playerInfo) {
        this.playerInfo = playerInfo;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getDateflag() {
        return dateflag;
    }

    public void setDateflag(String dateflag) {
        this.dateflag = dateflag;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getGolfgameid() {
        return golfgameid;
    }

    public void setGolfgameid(String golfgameid) {
        this.golfgameid = golfgameid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getCourtname() {
        return courtname;
    }

    public void setCourtname(String courtname) {
        this.courtname = courtname;
    }

    public String getPlayerNum() {
        return playerNum;
    }

    public void setPlayerNum(String playerNum) {
        this.playerNum = playerNum;
    }
}
