/*
 * Holds four String values for one followed coach, each with a plain getter and setter and no
 * validation.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 关注的  教练
 */
public class GuanzhuJiaolianData {
    /**
     * realname and userlogo are returned exactly as set; a null stays null.
     */
    private String realname;
    private String workingcomp;
    private String userlogo;
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWorkingcomp() {
        return workingcomp;
    }

    public void setWorkingcomp(String workingcomp) {
        this.workingcomp = workingcomp;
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
}
