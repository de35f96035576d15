/*
 * Wide mutable record with user fields (userid to teeid), team fields (teamid to teamleader) and
 * court fields (courtid to courtlogo) side by side, so one instance may have only one group filled
 * and the rest null. Each field is written through its setter and read through its getter with no
 * checks or conversion. Only flag is a primitive, so it reads 0 until set; every other field reads
 * null until set.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 联系人 (好友 / 球队 / 球场 / 教练)
 */
public class ContactsData {
    private String userid;
    private String username;
    private String realname;
    private String userlogo;
    private String sex;
    private String province;
    private String constellation;
    private String university;
    /**
     * teeid is held as text like the other ids, so it is matched by string equality, not numeric
     * value.
     */
    private String teeid;
    private String letters;   //首字母分组行 (本地)
    /**
     * As a primitive int, an instance whose setter was never called reports 0, which is neither of
     * the two values the trailing note lists.
     */
    private int flag;   //1 一度  2 二度
    /**
     * The array reference is stored and returned as is, so changes made through the caller's array
     * or through the getter's result show up in this object; it stays null until set.
     */
    private String[] interest;
    private String edge;
    private String teachlevel;
    /**
     * count and num are kept as text; callers that compare or add them must parse first, and a
     * non-numeric or null value would fail there rather than here.
     */
    private String count;
    private String num;
    private String xt;
    private String teamid;
    private String teamname;
    private String teamlogo;
    private String teamleader;
    /**
     * courtid is independent of userid and teamid; nothing here ties the three ids together or
     * checks that they agree.
     */
    private String courtid;
    private String courtname;
    private String courtlogo;
    /**
     * friend_userlogo is a separate slot from userlogo; setting one leaves the other untouched.
     */
    private String friend_userlogo;

    /**
     * The empty constructor sets nothing, so every String and the array start null and flag starts
     * at 0.
     */
    public ContactsData() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getTeeid() {
        return teeid;
    }

    public void setTeeid(String teeid) {
        this.teeid = teeid;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String[] getInterest() {
        return interest;
    }

    public void setInterest(String[] interest) {
        this.interest = interest;
    }

    public String getEdge() {
        return edge;
    }

    public void setEdge(String edge) {
        this.edge = edge;
    }

    public String getTeachlevel() {
        return teachlevel;
    }

    public void setTeachlevel(String teachlevel) {
        this.teachlevel = teachlevel;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getXt() {
        return xt;
    }

    public void setXt(String xt) {
        this.xt = xt;
    }

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getTeamlogo() {
        return teamlogo;
    }

    public void setTeamlogo(String teamlogo) {
        this.teamlogo = teamlogo;
    }

    public String getTeamleader() {
        return teamleader;
    }

    public void setTeamleader(String teamleader) {
        this.teamleader = teamleader;
    }

    public String getCourtid() {
        return courtid;
    }

    public void setCourtid(String courtid) {
        this.courtid = courtid;
    }

    public String getCourtname() {
        return courtname;
    }

    public void setCourtname(String courtname) {
        this.courtname = courtname;
    }

    public String getCourtlogo() {
        return courtlogo;
    }

    public void setCourtlogo(String courtlogo) {
        this.courtlogo = courtlogo;
    }

    public String getFriend_userlogo() {
        return friend_userlogo;
    }

    public void setFriend_userlogo(String friend_userlogo) {
        this.friend_userlogo = friend_userlogo;
    }
}
