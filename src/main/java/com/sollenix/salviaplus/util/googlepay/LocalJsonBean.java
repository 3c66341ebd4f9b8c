package com.sollenix.salviaplus.util.googlepay;

import org.litepal.crud.LitePalSupport;

/**
 * A Google purchase that failed to consume or verify, kept in LitePal under its token until the
 * server accepts it. state is the purchase state, time the purchase time in milliseconds and uid
 * the account that made it.
 */
public class LocalJsonBean extends LitePalSupport {
    private String json = "";
    private String token = "";
    private long time;
    private int state;
    private String orderId = "";
    private String failDetail = "";
    private String uid = "";

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFailDetail() {
        return failDetail;
    }

    public void setFailDetail(String failDetail) {
        this.failDetail = failDetail;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
