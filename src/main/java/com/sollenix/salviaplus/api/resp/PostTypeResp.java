package com.sollenix.salviaplus.api.resp;

import com.sollenix.salviaplus.entity.PostTypeEntity;

import java.util.ArrayList;

/**
 * The divination post types ("items"); the list starts empty.
 */
public class PostTypeResp implements BirthdayResp {
    private ArrayList<PostTypeEntity> items = new ArrayList<>();

    public ArrayList<PostTypeEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<PostTypeEntity> items) {
        this.items = items;
    }
}
