/*
 * Gathers the fields of one post: type, circle_id, the question being answered (questionPostId,
 * questionOperator), content, attached images as QiniuUploadResp, an anonymity flag and
 * post_alias. Each field starts as 0, an empty string or an empty list, so a partly filled entity
 * has no null field unless a setter stores one.
 */
package com.sollenix.salviaplus.entity;

import com.sollenix.salviaplus.api.resp.QiniuUploadResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A forum post being written (a shared tarot or dice reading, or an answer to a question): sent as
 * the body of the post request.
 */
public class ForumEntity implements Serializable {
    /**
     * An int whose values this class does not check.
     */
    private int type;
    private String circle_id = "";
    private String questionPostId = "";
    private String questionOperator = "";
    private String r = "";
    private String content = "";
    /**
     * Starts as an empty list, so images can be added through getImages() without calling
     * setImages first.
     */
    private ArrayList<QiniuUploadResp> images = new ArrayList<>();
    /**
     * An int flag, not a boolean; this class does not limit it to 0 or 1.
     */
    private int isAnonymous;
    private String post_alias = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getQuestionPostId() {
        return questionPostId;
    }

    public void setQuestionPostId(String questionPostId) {
        this.questionPostId = questionPostId;
    }

    public String getQuestionOperator() {
        return questionOperator;
    }

    public void setQuestionOperator(String questionOperator) {
        this.questionOperator = questionOperator;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<QiniuUploadResp> getImages() {
        return images;
    }

    public void setImages(ArrayList<QiniuUploadResp> images) {
        this.images = images;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getPost_alias() {
        return post_alias;
    }

    public void setPost_alias(String post_alias) {
        this.post_alias = post_alias;
    }
}
