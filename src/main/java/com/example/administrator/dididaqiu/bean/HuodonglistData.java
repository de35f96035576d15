/*
 * Mutable holder of nine strings: id, title, thumb, address, active_time, end_time, price,
 * iscreater and url. Each is set and read through its own accessor with no checks.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 我的活动
 */
public class HuodonglistData {
    private String id;
    private String title;
    private String thumb;
    private String address;
    /**
     * active_time and end_time are kept as raw text; nothing here parses them or ensures end_time
     * falls after active_time.
     */
    private String active_time;
    private String end_time;
    /**
     * price is text, so arithmetic needs parsing by the caller.
     */
    private String price;
    /**
     * iscreater is a string, not a boolean, so callers must compare it against whatever text the
     * data uses.
     */
    private String iscreater;
    private String url;

    public HuodonglistData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIscreater() {
        return iscreater;
    }

    public void setIscreater(String iscreater) {
        this.iscreater = iscreater;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
