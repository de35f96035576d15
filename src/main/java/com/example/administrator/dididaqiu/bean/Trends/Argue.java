/*
 * Carries one comment on a feed post: its text, record status, the commenter's id, and the
 * commenter's names and avatar. Each is a string passed unchanged through its getter and setter,
 * and Data holds a list of these.
 */
package com.example.administrator.dididaqiu.bean.Trends;

public class Argue {
    private String content;  //评论  内容
    private String recoardstatus;  //记录状态
    private String writerid;   //发表评论用户的ID
    private String nickname;  //用户昵称 (评论人)
    /**
     * The field and its accessors are spelled uerlogo, not userlogo as in Data and TeamMemberData.
     * Anything that fills or reads it by name has to use this spelling.
     */
    private String uerlogo;   //用户logo (评论人)
    private String realname;  //姓名

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getWriterid() {
        return writerid;
    }

    public void setWriterid(String writerid) {
        this.writerid = writerid;
    }

    public String getRecoardstatus() {
        return recoardstatus;
    }

    public void setRecoardstatus(String recoardstatus) {
        this.recoardstatus = recoardstatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUerlogo() {
        return uerlogo;
    }

    public void setUerlogo(String uerlogo) {
        this.uerlogo = uerlogo;
    }
}
