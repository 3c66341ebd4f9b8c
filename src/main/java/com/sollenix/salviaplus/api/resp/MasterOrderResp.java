/*
 * Pairs an order id with a service name, both starting as empty strings; being Serializable,
 * entries can travel inside DivinationEntity.orderList.
 */
package com.sollenix.salviaplus.api.resp;

import java.io.Serializable;

/**
 * One open order of a master ("asking_service": order_id, ser_name).
 */
public class MasterOrderResp implements BirthdayResp, Serializable {
    private String orderId = "";
    private String serverName = "";

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
