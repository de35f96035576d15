/*
 * Pairs a groupname with a list of integer player ids that starts empty, so getPlayer can be
 * appended to at once.
 */
package com.example.administrator.dididaqiu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传的分组
 */
public class UploadJoinData {
    private String groupname;
    private List<Integer> player = new ArrayList<Integer>();   //组员的 golfmatchteammemberid

    public UploadJoinData() {
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public List<Integer> getPlayer() {
        return player;
    }

    /**
     * Replaces the list reference without copying; passing null makes later getPlayer calls return
     * null.
     */
    public void setPlayer(List<Integer> player) {
        this.player = player;
    }
}
