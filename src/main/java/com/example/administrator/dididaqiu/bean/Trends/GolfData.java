/*
 * Describes one golf event listing: name, id, dates, logo, course and entry fee. All of these are
 * strings with plain accessors and no conversion.
 */
package com.example.administrator.dididaqiu.bean.Trends;

public class GolfData {
    private String matchname;     //活动名称
    private String golfmatchid;   //活动id
    /**
     * Both dates are stored as unparsed strings in whatever format the setter received. Sorting or
     * comparing them by time needs parsing first.
     */
    private String enddate;      //结束时间
    private String gamedate;     //开赛时间
    private String matchlogo;    //活动logo
    private String courtname;    //球场名称
    private String courtid;       //场id
    /**
     * The fee is text, so arithmetic needs a parse such as new BigDecimal(price), which throws
     * NumberFormatException on non-numeric input.
     */
    private String price;         //报名费
    /**
     * The status codes are "1" open for sign-up, "2" in progress and "3" finished. It is a String,
     * so compare it with equals and not ==.
     */
    private String gamestatus;    //比赛状态   1 报名中，2 进行中， 3已结束

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGamestatus() {
        return gamestatus;
    }

    public void setGamestatus(String gamestatus) {
        this.gamestatus = gamestatus;
    }

    public String getGolfmatchid() {
        return golfmatchid;
    }

    public void setGolfmatchid(String golfmatchid) {
        this.golfmatchid = golfmatchid;
    }

    public String getMatchname() {
        return matchname;
    }

    public void setMatchname(String matchname) {
        this.matchname = matchname;
    }

    public String getCourtid() {
        return courtid;
    }

    public void setCourtid(String courtid) {
        this.courtid = courtid;
    }

    public String getGamedate() {
        return gamedate;
    }

    public void setGamedate(String gamedate) {
        this.gamedate = gamedate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getMatchlogo() {
        return matchlogo;
    }

    public void setMatchlogo(String matchlogo) {
        this.matchlogo = matchlogo;
    }

    public String getCourtname() {
        return courtname;
    }

    public void setCourtname(String courtname) {
        this.courtname = courtname;
    }
}
