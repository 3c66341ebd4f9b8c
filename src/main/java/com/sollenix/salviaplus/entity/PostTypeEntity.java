/*
 * Holds a post type's numeric id and its category text as a Serializable bean; category starts
 * non-null and id starts at 0 until set.
 */
package com.sollenix.salviaplus.entity;

import java.io.Serializable;

/**
 * A divination post type (tab): id and its name.
 */
public class PostTypeEntity implements Serializable {
    private int id;
    private String category = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
