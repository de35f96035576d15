/*
 * Holds a title, datetime, address and activitys_prc as strings. Unlike the activity package's
 * ActivityData of the same simple name, it has no id or url field.
 */
package com.example.administrator.dididaqiu.bean.Trends;

/**
 * 动态  推荐活动
 */
public class ActivityData {
    private String title;
    /**
     * datetime is one unparsed string, not split into date and time.
     */
    private String datetime;
    private String address;
    private String activitys_prc;

    public ActivityData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getActivitys_prc() {
        return activitys_prc;
    }

    public void setActivitys_prc(String activitys_prc) {
        this.activitys_prc = activitys_prc;
    }
}
