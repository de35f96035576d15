/*
 * Mutable holder of quantypelistid, title, thumb, mode, price, baoming_num, islink and url
 * strings. Each is set and read through a plain accessor pair with no checks.
 */
package com.example.administrator.dididaqiu.bean.college;

/**
 * 学院课程
 */
public class CollegeData {
    private String quantypelistid;
    private String title;
    private String thumb;
    private String mode;
    /**
     * price is text as well; arithmetic needs parsing by the caller.
     */
    private String price;
    /**
     * baoming_num is text, so counting or sorting by it needs parsing first; as strings "10" sorts
     * before "9".
     */
    private String baoming_num;
    /**
     * islink is a string, not a boolean, and nothing here ties its value to whether url is set.
     */
    private String islink;
    private String url;

    public CollegeData() {
    }

    public String getQuantypelistid() {
        return quantypelistid;
    }

    public void setQuantypelistid(String quantypelistid) {
        this.quantypelistid = quantypelistid;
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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBaoming_num() {
        return baoming_num;
    }

    public void setBaoming_num(String baoming_num) {
        this.baoming_num = baoming_num;
    }

    public String getIslink() {
        return islink;
    }

    public void setIslink(String islink) {
        this.islink = islink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
