/*
 * Mutable holder of two strings, url and pageurl. They are set after construction through setters
 * and read back unchanged, and neither is checked or parsed.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 广告轮播图
 */
public class BannerData {
    private String url;
    private String pageurl;

    public BannerData() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageurl() {
        return pageurl;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }
}
