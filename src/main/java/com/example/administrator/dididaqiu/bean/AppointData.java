/*
 * Groups eight private String fields, courtid through fee, and declares no methods.
 */
package com.example.administrator.dididaqiu.bean;

public class AppointData {
    private String courtid;
    private String userid;
    private String starttime;
    private String detail;
    private String showtype;
    private String player;
    private String payorder;
    private String fee;
}
