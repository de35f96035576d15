/*
 * Holds one message record as six plain string fields, written through setters and read through
 * getters with no checks or conversion, so each field stays null until it is set. The public
 * no-argument constructor and matching getter/setter pairs follow the JavaBean pattern, which lets
 * code fill the object field by field.
 */
package com.example.administrator.dididaqiu.bean.message;

/**
 * 滴滴秘书消息
 */
public class messageData {
    private String groupid;
    private String groupName;
    private String username;
    private String applyReason;
    private String msgBody;
    /**
     * Kept as the raw string it was given; nothing here parses or formats the time, so any
     * ordering or display conversion is up to the caller.
     */
    private String msgTime;

    public messageData() {
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }
}
