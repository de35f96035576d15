/*
 * Carries one order's values as thirteen String fields behind plain getters and setters, with no
 * logic tying any field to another. Prices, counts, times and flags all stay as text, so callers
 * must parse them and cope with null, since every field starts null.
 */
package com.example.administrator.dididaqiu.bean;

public class OrderData {
    /**
     * ordernumber and ordernum are separate fields: writing one leaves the other as it was, so a
     * caller must use whichever one its data actually fills.
     */
    private String ordernumber;
    /**
     * actual_price is not computed from price. Both are stored as given, so any difference between
     * them comes only from what the two setters receive.
     */
    private String actual_price;
    private String price;
    private String status;
    private String courtname;
    private String courtlogo;
    /**
     * begintime and order_court_time are independent strings, and no shared format is enforced on
     * either.
     */
    private String begintime;
    private String order_court_time;
    private String ordernum;
    private String orderinfoid;
    private String userid;
    private String quantypeid;
    /**
     * status and orderflag accept any string, null included, because this class defines no allowed
     * values for them.
     */
    private String orderflag;

    public String getOrderflag() {
        return orderflag;
    }

    public void setOrderflag(String orderflag) {
        this.orderflag = orderflag;
    }

    public String getOrder_court_time() {
        return order_court_time;
    }

    public void setOrder_court_time(String order_court_time) {
        this.order_court_time = order_court_time;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOrderinfoid() {
        return orderinfoid;
    }

    public void setOrderinfoid(String orderinfoid) {
        this.orderinfoid = orderinfoid;
    }

    public String getQuantypeid() {
        return quantypeid;
    }

    public void setQuantypeid(String quantypeid) {
        this.quantypeid = quantypeid;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }
}
