/*
 * Reports the result of an image upload to the web page's "chooseImage" callback. A non-empty URL
 * is wrapped as {"images":[url]} and passed with code 0. An empty URL or an upload error passes
 * null with code 1. Nothing is reported once the activity is finishing.
 */
package com.sollenix.salviaplus.ui.activity;

import android.text.TextUtils;

import api.ApiException2;

import callback.DataCallback;

import com.sollenix.salviaplus.api.resp.QiniuUploadResp;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChooseImageUploadCallback implements DataCallback<QiniuUploadResp> {
    public final BaseJSActivity activity;

    public ChooseImageUploadCallback(BaseJSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(QiniuUploadResp result) {
        BaseJSActivity activity = this.activity;
        // An activity that is finishing gets no script evaluated, so a page being torn down
        // receives no callback.
        if (activity.isFinishing()) return;

        if (TextUtils.isEmpty(result.getUrl())) {
            activity.evaluate(null, activity.getCallbackName("chooseImage"), 1);
        } else {
            try {
                JSONObject data = new JSONObject();
                JSONArray images = new JSONArray();
                images.put(result.getUrl());
                data.put("images", images);
                // If building the JSON payload throws, the exception is swallowed, and the page
                // gets no callback at all for this upload.
                activity.evaluate(data, activity.getCallbackName("chooseImage"), 0);
            } catch (Exception e) {
                // Silently fail
            }
        }
    }

    @Override
    public final void onError(ApiException2 exception) {
        BaseJSActivity activity = this.activity;
        if (activity.isFinishing()) return;
        activity.evaluate(null, activity.getCallbackName("chooseImage"), 1);
    }

    @Override
    public final void onComplete() {
    }
}
