/*
 * Mutable holder of id, name, title, thumb, address, active_time, price, sign_up and url strings.
 * All are set after the empty constructor and returned unchanged.
 */
package com.example.administrator.dididaqiu.bean.activity;

/**
 * 活动
 */
public class ActivityData {
    private String id;
    /**
     * name and title are separate fields; setting one does not fill the other.
     */
    private String name;
    private String title;
    private String thumb;
    private String address;
    /**
     * active_time is one raw string with no end time beside it, unlike HuodonglistData, and it is
     * never parsed here.
     */
    private String active_time;
    private String price;
    /**
     * sign_up is text, so callers test its value with string comparison rather than as a flag or
     * count.
     */
    private String sign_up;
    private String url;

    public ActivityData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSign_up() {
        return sign_up;
    }

    public void setSign_up(String sign_up) {
        this.sign_up = sign_up;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
