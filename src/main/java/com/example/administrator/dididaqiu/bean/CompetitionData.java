/*
 * Holds one match's listing values as Strings, each with a plain getter and setter and no checks.
 * Most fields use camelCase while matchlogo and golfmatchid are all lower case, and each accessor
 * name follows its field exactly.
 */
package com.example.administrator.dididaqiu.bean;

/************比赛************/
public class CompetitionData {
    private String matchName;
    /**
     * gameDate and endDate are independent strings; no order between them is checked.
     */
    private String gameDate;
    private String endDate;
    private String zbName;
    /**
     * gameStatus is free text here, with no set of allowed values enforced.
     */
    private String gameStatus;
    private String matchlogo;
    private String golfmatchid;
    /**
     * price is stored as text and returned unchanged, with no number parsing.
     */
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGolfmatchid() {
        return golfmatchid;
    }

    public void setGolfmatchid(String golfmatchid) {
        this.golfmatchid = golfmatchid;
    }

    public String getMatchlogo() {
        return matchlogo;
    }

    public void setMatchlogo(String matchlogo) {
        this.matchlogo = matchlogo;
    }

    public String getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(String gameStatus) {
        this.gameStatus = gameStatus;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getZbName() {
        return zbName;
    }

    public void setZbName(String zbName) {
        this.zbName = zbName;
    }

    public String getGameDate() {
        return gameDate;
    }

    public void setGameDate(String gameDate) {
        this.gameDate = gameDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
