/*
 * Holds one order's eighteen values, all as Strings, each with a plain getter and setter. The
 * accessors appear in a different order from the fields, and no field is derived from another, so
 * related-looking values must each be set on their own.
 */
package com.example.administrator.dididaqiu.bean;

public class ClassOrderData {
    private String mode;
    /**
     * golfmatchid and activityid are separate fields; an order may carry either, both or neither,
     * and nothing here checks that.
     */
    private String golfmatchid;
    private String address;
    /**
     * ordernumber and ordernum are two independent fields with their own accessors; writing one
     * leaves the other as it was.
     */
    private String ordernumber;
    private String active_time;
    private String matchname;
    /**
     * price and actual_price are both plain text; no arithmetic or comparison between them happens
     * in this class.
     */
    private String price;
    private String activityname;
    private String orderinfoid;
    private String userid;
    private String quantypeid;
    private String actual_price;
    private String ordernum;
    private String status;
    private String activityid;
    private String coursename;
    /**
     * class_hour keeps its underscore name in both the getter and the setter.
     */
    private String class_hour;
    private String thumb;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getGolfmatchid() {
        return golfmatchid;
    }

    public void setGolfmatchid(String golfmatchid) {
        this.golfmatchid = golfmatchid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getMatchname() {
        return matchname;
    }

    public void setMatchname(String matchname) {
        this.matchname = matchname;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getOrderinfoid() {
        return orderinfoid;
    }

    public void setOrderinfoid(String orderinfoid) {
        this.orderinfoid = orderinfoid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getQuantypeid() {
        return quantypeid;
    }

    public void setQuantypeid(String quantypeid) {
        this.quantypeid = quantypeid;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getClass_hour() {
        return class_hour;
    }

    public void setClass_hour(String class_hour) {
        this.class_hour = class_hour;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
