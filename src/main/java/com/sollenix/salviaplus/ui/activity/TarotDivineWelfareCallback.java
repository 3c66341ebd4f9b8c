/*
 * Decides from an API response whether TarotDivineGameActivity shows its bottom footer. The JSON
 * result is turned into text and parsed into a ChatWelfareResp. When is_chat is 0, the bottom
 * layout becomes visible and the footer text is filled from a string resource formatted with the
 * time divided by 60. Start and error events do nothing, so on failure the footer keeps its
 * current state.
 */
package com.sollenix.salviaplus.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import api.ApiException2;
import api.ApiObserver;
import parser.ChatWelfareParser;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.entity.ChatWelfareResp;

import org.json.JSONException;

public final class TarotDivineWelfareCallback extends ApiObserver {

    public final TarotDivineGameActivity activity;

    public TarotDivineWelfareCallback(TarotDivineGameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @SuppressLint({"StringFormatMatches"})
    @Override
    public void handleResult(@NonNull Object resultObject) {
        JsonObject result = (JsonObject) resultObject;
        TarotDivineGameActivity activity = this.activity;
        // A finishing activity is skipped so that no views are updated on a screen that is
        // closing.
        if (!activity.isFinishing()) {
            ChatWelfareResp welfareResp;
            try {
                welfareResp = ChatWelfareParser.parseChatWelfare(result.toString());
            } catch (JSONException ex) {
                // A parse failure is rethrown unchecked, so a malformed response crashes instead
                // of leaving the footer half set.
                throw new RuntimeException(ex);
            }

            // Any is_chat value other than 0 leaves the bottom layout and footer untouched.
            if (welfareResp.getIs_chat() == 0) {
                activity.bottomLayout.setVisibility(View.VISIBLE);
                Resources resources = activity.getResources();
                String footer = String.format(resources.getString(2131886817), welfareResp.getTime() / 60);
                activity.footerText.setText(footer);
            }
        }

    }

    @Override
    public void handleError(@NonNull ApiException2 error) {
    }
}
