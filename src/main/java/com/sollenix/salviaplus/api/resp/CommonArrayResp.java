package com.sollenix.salviaplus.api.resp;

import java.util.ArrayList;

/**
 * An answer that is only a list of items.
 */
public class CommonArrayResp<T> implements BirthdayResp {
    private ArrayList<T> items = new ArrayList<>();

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }
}
