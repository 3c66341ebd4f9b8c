/*
 * Holds a master's id, name, avatar, order count, ascription and keywords as a Serializable bean
 * with plain getters and setters. The String fields start non-null and the int fields start at 0.
 */
package com.sollenix.salviaplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A master shown on a divination detail ("masters" of the answer).
 */
public class User implements Serializable {
    private int id;
    private String name = "";
    private String avatar = "";
    private int orderCnt;
    private int ascription;
    /**
     * Starts as an empty list; the getter returns this list itself and the setter keeps the
     * caller's reference, so changes on either side are shared.
     */
    private ArrayList<String> keywords = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOrderCnt() {
        return orderCnt;
    }

    public void setOrderCnt(int orderCnt) {
        this.orderCnt = orderCnt;
    }

    public int getAscription() {
        return ascription;
    }

    public void setAscription(int ascription) {
        this.ascription = ascription;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }
}
