/*
 * Holds one num string, null until set and never parsed or checked here.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 个人积分
 */
public class GerenJifenData {
    private String num;

    public GerenJifenData() {
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
