/*
 * Holds an upload token with its owner, action and expiry, and reports through validate whether
 * the token can still be used.
 */
package com.sollenix.salviaplus.api.resp;

import android.text.TextUtils;

public class UploadTokenResp implements BirthdayResp {
    private String action;
    private long expires;
    private String uid;
    private String upload_token;

    public UploadTokenResp() {
    }

    public String getAction() {
        return action;
    }

    public long getExpires() {
        return expires;
    }

    public String getUid() {
        return uid;
    }

    public String getUploadToken() {
        return upload_token;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpload_token(String upload_token) {
        this.upload_token = upload_token;
    }

    /**
     * True only when the token is non-empty and expires is later than System.currentTimeMillis(),
     * so expires must be epoch milliseconds. An unset expires of 0 always fails.
     */
    public boolean validate(){
        return !TextUtils.isEmpty(upload_token) && expires > System.currentTimeMillis();
    }
}
