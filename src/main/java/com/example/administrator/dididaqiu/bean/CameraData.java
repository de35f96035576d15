/*
 * Pairs a createdate string with a list of file location strings, each with a plain getter and
 * setter.
 */
package com.example.administrator.dididaqiu.bean;

import java.util.ArrayList;

public class CameraData {
    private String createdate;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    private ArrayList<String> filelocation;

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * object; the setter likewise keeps the caller's list rather than a copy.
     */
    public ArrayList<String> getFilelocation() {
        return filelocation;
    }

    public void setFilelocation(ArrayList<String> filelocation) {
        this.filelocation = filelocation;
    }
}
