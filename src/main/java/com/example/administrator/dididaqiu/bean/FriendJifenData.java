/*
 * Pairs a realname with a num, both strings. num is not parsed here, so ordering by it needs the
 * caller to convert it first.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 好友积分
 */
public class FriendJifenData {
    private String realname;
    private String num;

    public FriendJifenData() {
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
