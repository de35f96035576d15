/*
 * Holds one team member's profile as plain strings with one getter and one setter per field. No
 * method validates or converts a value, so whatever string is set, including null, is returned
 * unchanged.
 */
package com.example.administrator.dididaqiu.bean.Team;

public class TeamMemberData {
    private String realname;       //真实姓名
    private String memberuserid;  //球队成员id
    /**
     * This is a text flag and not a number or boolean. Code that reads it compares strings such as
     * "1" and "0", and ismanager below follows the same rule.
     */
    private String teamleader;    //是否是队长1是  0 不是
    private String userlogo;      //用户头像
    private String nickname;      //昵称
    private String ismanager;     //是否是管理员 1是  0 不是

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMemberuserid() {
        return memberuserid;
    }

    public void setMemberuserid(String memberuserid) {
        this.memberuserid = memberuserid;
    }

    public String getTeamleader() {
        return teamleader;
    }

    public void setTeamleader(String teamleader) {
        this.teamleader = teamleader;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIsmanager() {
        return ismanager;
    }

    public void setIsmanager(String ismanager) {
        this.ismanager = ismanager;
    }
}
