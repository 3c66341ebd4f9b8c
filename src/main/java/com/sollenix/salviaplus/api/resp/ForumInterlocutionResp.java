/*
 * Wraps one page of ForumInterlocutionEntity items; the list starts empty, so an answer without
 * items gives a page of size zero.
 */
package com.sollenix.salviaplus.api.resp;

import com.sollenix.salviaplus.entity.ForumInterlocutionEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of forum questions ("items").
 */
public class ForumInterlocutionResp implements BirthdayResp, Serializable {
    private ArrayList<ForumInterlocutionEntity> items = new ArrayList<>();

    public ArrayList<ForumInterlocutionEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<ForumInterlocutionEntity> items) {
        this.items = items;
    }
}
