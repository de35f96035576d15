/*
 * Holds one coach profile's values as Strings, each with a plain getter and setter and no checks.
 * Two fields, phone and Coach_certificateID, are declared after the accessors but behave like the
 * rest. The review and record-status values are stored as text, so callers compare them as
 * strings.
 */
package com.example.administrator.dididaqiu.bean;

public class CoachHomoData {
    /**
     * courchcertificationID and Coach_certificateID are two distinct fields with separate
     * accessors; setting one does not affect the other.
     */
    private String courchcertificationID;
    private String constellation;
    private String sex;
    private String guanzhu;
    private String chadian;
    /**
     * birthday and constellation are stored independently; neither is computed from the other
     * here.
     */
    private String birthday;
    private String userlogo;
    private String username;
    private String workingcomp;
    private String teachbiography;
    private String teachlevel;
    private String cert;
    private String university;
    private String teacherno;
    private String userid;
    private String teachmonth;
    private String createtime;
    private String modifytime;
    private String recordstatus;
    /**
     * reviewstatus, reviewuserid and reviewtime are three separate strings with no link enforced
     * between them.
     */
    private String reviewstatus;
    private String reviewuserid;
    private String reviewtime;

    public String getCourchcertificationID() {
        return courchcertificationID;
    }

    public void setCourchcertificationID(String courchcertificationID) {
        this.courchcertificationID = courchcertificationID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChadian() {
        return chadian;
    }

    public void setChadian(String chadian) {
        this.chadian = chadian;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGuanzhu() {
        return guanzhu;
    }

    public void setGuanzhu(String guanzhu) {
        this.guanzhu = guanzhu;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTeachmonth() {
        return teachmonth;
    }

    public void setTeachmonth(String teachmonth) {
        this.teachmonth = teachmonth;
    }

    public String getTeacherno() {
        return teacherno;
    }

    public void setTeacherno(String teacherno) {
        this.teacherno = teacherno;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getTeachlevel() {
        return teachlevel;
    }

    public void setTeachlevel(String teachlevel) {
        this.teachlevel = teachlevel;
    }

    public String getWorkingcomp() {
        return workingcomp;
    }

    public void setWorkingcomp(String workingcomp) {
        this.workingcomp = workingcomp;
    }

    public String getTeachbiography() {
        return teachbiography;
    }

    public void setTeachbiography(String teachbiography) {
        this.teachbiography = teachbiography;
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

    public String getRecordstatus() {
        return recordstatus;
    }

    public void setRecordstatus(String recordstatus) {
        this.recordstatus = recordstatus;
    }

    public String getReviewstatus() {
        return reviewstatus;
    }

    public void setReviewstatus(String reviewstatus) {
        this.reviewstatus = reviewstatus;
    }

    public String getReviewuserid() {
        return reviewuserid;
    }

    public void setReviewuserid(String reviewuserid) {
        this.reviewuserid = reviewuserid;
    }

    public String getReviewtime() {
        return reviewtime;
    }

    public void setReviewtime(String reviewtime) {
        this.reviewtime = reviewtime;
    }

    private String phone;

    public String getCoach_certificateID() {
        return Coach_certificateID;
    }

    public void setCoach_certificateID(String coach_certificateID) {
        // The parameter name starts in lower case and the field in upper case, so this assignment
        // writes the field without needing this.
        Coach_certificateID = coach_certificateID;
    }

    /**
     * Declared after its accessors; Java allows fields to be used anywhere in the class body
     * regardless of position.
     */
    private String Coach_certificateID;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
