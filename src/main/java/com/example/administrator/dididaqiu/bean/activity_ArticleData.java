/*
 * Carries title, activtycontent and activtythumb as three Strings, each stored and returned
 * unchanged by its getter and setter.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * Accessor names follow the field spellings exactly, so getActivtycontent and getActivtythumb are
 * the names to call.
 */
public class activity_ArticleData {
    private String title;
    private String activtycontent;
    private String activtythumb;

    public String getActivtythumb() {
        return activtythumb;
    }

    public void setActivtythumb(String activtythumb) {
        this.activtythumb = activtythumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivtycontent() {
        return activtycontent;
    }

    public void setActivtycontent(String activtycontent) {
        this.activtycontent = activtycontent;
    }
}
