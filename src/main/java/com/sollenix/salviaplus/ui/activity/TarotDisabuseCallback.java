/*
 * Receives the tarot reading response for TarotDisabuseActivity. On success it parses the JSON
 * into a TarotDisabuseResp, stores it as disabuseResult and loads its image URLs. On both success
 * and error it attaches the click handlers for contentLayout and bgImage. On error it also shows a
 * message.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import api.ApiException2;
import api.ApiObserver;

import app.events2.ClickDispatcher;

import parser.ChatWelfareParser;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.api.resp.QiniuUploadResp;
import com.sollenix.salviaplus.api.resp.TarotDisabuseResp;

import org.json.JSONException;

public final class TarotDisabuseCallback extends ApiObserver {
    public final TarotDisabuseActivity activity;

    public TarotDisabuseCallback(TarotDisabuseActivity tarotDisabuseActivity) {
        this.activity = tarotDisabuseActivity;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void handleResult(@NonNull Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
        TarotDisabuseActivity tarotDisabuseActivity = this.activity;
        // When the activity is finishing, nothing is parsed or attached, so its views are left
        // alone.
        if (!tarotDisabuseActivity.isFinishing()) {
            TarotDisabuseResp f;
            try {
                // A parse failure is rethrown as an unchecked exception rather than being routed
                // to handleError.
                f = ChatWelfareParser.parseTarotDisabuse(jsonObject.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            tarotDisabuseActivity.contentLayout.setOnClickListener(new TarotDisabuseClickListener(tarotDisabuseActivity, 0));
            tarotDisabuseActivity.bgImage.setOnClickListener(new ClickDispatcher(tarotDisabuseActivity, 11));
            // TarotDisabuseClickListener mode 0 checks disabuseResult before it starts the
            // reading.
            tarotDisabuseActivity.disabuseResult = f;
            for (QiniuUploadResp qiniuUploadResp : f.getImages()) {
                com.bumptech.glide.Glide.with(tarotDisabuseActivity).asDrawable().load(qiniuUploadResp.getUrl()).centerCrop()
                        .into(tarotDisabuseActivity.firstImage);

            }
        }
    }

    @Override
    public final void handleError(@NonNull ApiException2 apiException) {
        TarotDisabuseActivity tarotDisabuseActivity = this.activity;
        tarotDisabuseActivity.contentLayout.setOnClickListener(new TarotDisabuseClickListener(tarotDisabuseActivity, 0));
        tarotDisabuseActivity.bgImage.setOnClickListener(new ClickDispatcher(tarotDisabuseActivity, 11));
        // disabuseResult is not set on failure, so while it stays null the tap handler attached
        // above shows this same string.
        tarotDisabuseActivity.showMessage(tarotDisabuseActivity.getResources().getString(2131886640));
    }
}
