/*
 * Holds a single realname string, null until setRealname stores a value; there is no other state.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 球场排名
 */
public class CourtRank {
    private String realname;

    public CourtRank() {
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
