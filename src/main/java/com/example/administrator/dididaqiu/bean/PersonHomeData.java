/*
 * Carries eleven String values: level, jhname, dispose, qiudui, userlogo, realname, qiuju,
 * qianbao, chadian, paypassword and huodong. Each getter returns exactly what the matching setter
 * stored, and no method reads two fields together, so each value must be set on its own. Every
 * field begins as null.
 */
package com.example.administrator.dididaqiu.bean;

public class PersonHomeData {
    /**
     * Kept as text, so comparing two levels as strings compares characters rather than numbers.
     */
    private String level;
    private String jhname;
    private String dispose;
    private String qiudui;
    private String userlogo;
    private String realname;
    private String qiuju;
    /**
     * qianbao and chadian are plain strings, so any numeric use needs parsing by the caller, with
     * null and non-numeric text handled there.
     */
    private String qianbao;
    private String chadian;
    /**
     * Held as an ordinary String with public accessors, the same as every other field here.
     */
    private String paypassword;
    private String huodong;

    public String getHuodong() {
        return huodong;
    }

    public void setHuodong(String huodong) {
        this.huodong = huodong;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getDispose() {
        return dispose;
    }

    public void setDispose(String dispose) {
        this.dispose = dispose;
    }

    public String getPaypassword() {
        return paypassword;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }

    public String getChadian() {
        return chadian;
    }

    public void setChadian(String chadian) {
        this.chadian = chadian;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getQiudui() {
        return qiudui;
    }

    public void setQiudui(String qiudui) {
        this.qiudui = qiudui;
    }

    public String getQianbao() {
        return qianbao;
    }

    public void setQianbao(String qianbao) {
        this.qianbao = qianbao;
    }

    public String getQiuju() {
        return qiuju;
    }

    public void setQiuju(String qiuju) {
        this.qiuju = qiuju;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getJhname() {
        return jhname;
    }

    public void setJhname(String jhname) {
        this.jhname = jhname;
    }
}
