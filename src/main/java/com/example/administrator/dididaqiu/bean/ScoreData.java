/*
 * Carries one game record: courtid, courtname, time, mynum, golfgameid, color and a list of
 * FriendJifenData entries. All of them sit behind plain getters and setters, with no field derived
 * from another.
 */
package com.example.administrator.dididaqiu.bean;

import java.util.ArrayList;

public class ScoreData {
    private String courtid;
    private String courtname;
    private String time;
    private String mynum;
    /**
     * FriendJifenData is used without an import, so it belongs to this same package.
     */
    private ArrayList<FriendJifenData> myfriends;
    private String golfgameid;
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGolfgameid() {
        return golfgameid;
    }

    public void setGolfgameid(String golfgameid) {
        this.golfgameid = golfgameid;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMynum() {
        return mynum;
    }

    public void setMynum(String mynum) {
        this.mynum = mynum;
    }

    public ArrayList<FriendJifenData> getMyfriends() {
        return myfriends;
    }

    /**
     * Stores the list reference as given, and getMyfriends returns that same object. Changes made
     * through the caller's reference or through the getter therefore show up in both, and a null
     * list stays null.
     */
    public void setMyfriends(ArrayList<FriendJifenData> myfriends) {
        this.myfriends = myfriends;
    }
}
