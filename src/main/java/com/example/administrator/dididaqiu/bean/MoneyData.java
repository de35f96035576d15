/*
 * Mutable holder of walletid, coin and dispose strings. coin is kept as text, so any balance
 * arithmetic needs parsing by the caller, and dispose is stored without interpretation.
 */
package com.example.administrator.dididaqiu.bean;

/**
 * 钱包
 */
public class MoneyData {
    private String walletid;
    private String coin;
    private String dispose;

    public MoneyData() {
    }

    public String getWalletid() {
        return walletid;
    }

    public void setWalletid(String walletid) {
        this.walletid = walletid;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDispose() {
        return dispose;
    }

    public void setDispose(String dispose) {
        this.dispose = dispose;
    }
}
