/*
 * Mutable holder of an id, title, thumb and url, all strings set one by one after the empty
 * constructor. Nothing validates that url or thumb are well formed.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 风采 / 公告
 */
public class FengcaiData {
    /**
     * id is text, so ids compare by string equality, not numeric order.
     */
    private String id;
    private String title;
    private String thumb;
    private String url;

    public FengcaiData() {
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
