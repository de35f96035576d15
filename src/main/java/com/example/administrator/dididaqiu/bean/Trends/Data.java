/*
 * Models one feed post with its author, like state, comments and image lists, and stores every
 * field exactly as given with no parsing or defaults. The list getters hand back the stored
 * ArrayList itself, so changes made through them change this object. A list that was never set
 * stays null, so callers check for null before iterating.
 */
package com.example.administrator.dididaqiu.bean.Trends;

import java.util.ArrayList;

public class Data {
    private String dynamicsid;  //动态ID
    private String realname;    //用户真实姓名
    private String contents;   //动态内容
    private String createuserid;//创建用户id
    private String recordstatus;//记录状态
    private String createtime;  //创建时间
    private String modifytime;  //修改时间
    /**
     * Holds a number as text: "0" means the current user has not liked the post and any larger
     * value means they have. Callers must parse it before comparing.
     */
    private String comfavoriteid;  // 关注id 0未赞  大于0 已赞
    private String nickname;   //用户昵称
    /**
     * The like count is an integer held as a string. It must be parsed before adding or comparing,
     * and Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private String like;       //赞的总数 int类型
    private String userlogo;   //用户头像url
    /**
     * Each Argue is one comment on this post. The list may be null or empty when the post has no
     * comments set.
     */
    private ArrayList<Argue> pinglun;    //评论
    /**
     * filelocation and file_path are separate string lists with independent setters, so setting
     * one never fills the other. Only file_path is marked as the post's images.
     */
    private ArrayList<String> filelocation;
    private ArrayList<String> file_path;   //动态图片

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getComfavoriteid() {
        return comfavoriteid;
    }

    public void setComfavoriteid(String comfavoriteid) {
        this.comfavoriteid = comfavoriteid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public ArrayList<String> getFilelocation() {
        return filelocation;
    }

    public void setFilelocation(ArrayList<String> filelocation) {
        this.filelocation = filelocation;
    }

    public ArrayList<Argue> getPinglun() {
        return pinglun;
    }

    public void setPinglun(ArrayList<Argue> pinglun) {
        this.pinglun = pinglun;
    }

    public ArrayList<String> getFile_path() {
        return file_path;
    }

    public void setFile_path(ArrayList<String> file_path) {
        this.file_path = file_path;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getDynamicsid() {
        return dynamicsid;
    }

    public void setDynamicsid(String dynamicsid) {
        this.dynamicsid = dynamicsid;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getCreateuserid() {
        return createuserid;
    }

    public void setCreateuserid(String createuserid) {
        this.createuserid = createuserid;
    }

    public String getRecordstatus() {
        return recordstatus;
    }

    public void setRecordstatus(String recordstatus) {
        this.recordstatus = recordstatus;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
