/*
 * Mutable holder of seven strings: addressid, receiver, phone, province, detailaddress, status and
 * creater. Each is set after the empty constructor and returned unchanged.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 收货地址
 */
public class ShopAddress {
    private String addressid;
    private String receiver;
    /**
     * phone is stored verbatim, with no format check.
     */
    private String phone;
    /**
     * province and detailaddress are separate fields; building a full address means joining them
     * outside this object.
     */
    private String province;
    private String detailaddress;
    /**
     * status is text with no allowed set enforced here, so any string, including null, is
     * accepted.
     */
    private String status;
    private String creater;

    public ShopAddress() {
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDetailaddress() {
        return detailaddress;
    }

    public void setDetailaddress(String detailaddress) {
        this.detailaddress = detailaddress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }
}
