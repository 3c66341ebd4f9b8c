/*
 * Holds one forum question as a plain Serializable bean with one getter and setter per field and
 * no checks, so whatever the caller or a deserializer supplies is kept as is. The String fields
 * start non-null, and replyTimes and price start at 0 until set.
 */
package com.sollenix.salviaplus.entity;

import java.io.Serializable;

/**
 * One forum question in the Q&A list. price is in cents.
 */
public class ForumInterlocutionEntity implements Serializable {
    private String postId = "";
    private String category = "";
    private String content = "";
    private String image = "";
    private String creatTime = "";
    private int replyTimes;
    /**
     * A double holds any whole number of cents exactly up to 2^53, so integer cent values survive
     * a round trip unchanged.
     */
    private double price;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public int getReplyTimes() {
        return replyTimes;
    }

    public void setReplyTimes(int replyTimes) {
        this.replyTimes = replyTimes;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
