/*
 * Holds an id, a lable and a status string, with status changeable through setStatus after
 * construction.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 兴趣标签  status "1"选中 "2"未选中
 */
public class Label {
    private String id;
    private String lable;
    /**
     * status is a string, so comparisons must use equals on the text rather than numeric checks.
     */
    private String status;

    public Label() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
