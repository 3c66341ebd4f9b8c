/*
 * Holds one die of the tag cloud as a Serializable bean with plain getters and setters and no
 * logic.
 */
package com.sollenix.salviaplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One die of the dice game tag cloud: its name, drawable name (img), description and keywords.
 */
public class TagsEntity implements Serializable {
    private String title = "";
    private String img = "";
    private String desc = "";
    /**
     * Starts as an empty list, not null; getStringList hands out this list itself, so adding to it
     * changes the tag, and setStringList may replace it with null.
     */
    private ArrayList<String> stringList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<String> getStringList() {
        return stringList;
    }

    public void setStringList(ArrayList<String> stringList) {
        this.stringList = stringList;
    }
}
