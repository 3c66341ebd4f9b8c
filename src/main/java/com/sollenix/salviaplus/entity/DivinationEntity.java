/*
 * Holds one side's current order: orderId, serName, status, endTime, msg and mark, plus an
 * optional list of open orders as MasterOrderResp. Strings start empty, but orderList starts null,
 * so callers must check it before iterating.
 */
package com.sollenix.salviaplus.entity;

import com.sollenix.salviaplus.api.resp.MasterOrderResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The divination (master) or asker side of a chat peer: the current service order and its state.
 */
public class DivinationEntity implements Serializable {
    private int endTime;
    private String serName = "";
    private String orderId = "";
    /**
     * A plain int; this class gives its values no meaning and does no range check.
     */
    private int status;
    private String msg = "";
    private boolean mark;
    /**
     * Null until setOrderList is called, unlike the string fields, which start empty.
     */
    private ArrayList<MasterOrderResp> orderList;

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSerName() {
        return serName;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public ArrayList<MasterOrderResp> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<MasterOrderResp> orderList) {
        this.orderList = orderList;
    }
}
