/*
 * Wraps a single list of RenData that starts empty. setGroupmember swaps in the given list by
 * reference, and passing null leaves getGroupmember returning null.
 */
package com.example.administrator.dididaqiu.bean;

import java.util.ArrayList;

/**
 * 比赛分组
 */
public class ZuData {
    private ArrayList<RenData> groupmember = new ArrayList<RenData>();   //组员

    public ZuData() {
    }

    public ArrayList<RenData> getGroupmember() {
        return groupmember;
    }

    public void setGroupmember(ArrayList<RenData> groupmember) {
        this.groupmember = groupmember;
    }
}
