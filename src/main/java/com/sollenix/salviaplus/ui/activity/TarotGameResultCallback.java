/*
 * Receives the flip-game card detail for TarotGameActivity. If the activity is not finishing, the
 * JSON is parsed into a TarotDetailResp. That result is handed, with this observer, to a task
 * posted on a new Handler to run 1500 ms later; errors are ignored.
 */
package com.sollenix.salviaplus.ui.activity;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.k_2;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.api.resp.TarotDetailResp;

import api.ApiException2;
import api.ApiObserver;

import parser.ChatWelfareParser;

import org.json.JSONException;

/**
 * 翻牌占卜回调
 *
 * <p>接口请求成功后解析卡牌详情并延迟执行后续任务
 */
public final class TarotGameResultCallback extends ApiObserver {
    public final TarotGameActivity activity;

    public TarotGameResultCallback(TarotGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    /**
     * 接口请求成功
     *
     * <p>解析详情后延迟1500ms执行后续任务
     */
    @Override
    public final void handleResult(@NonNull Object result) {
        JsonObject data = (JsonObject) result;
        if (activity.isFinishing()) return;
        try {
            TarotDetailResp resp = ChatWelfareParser.parseTarotDetail(data.toString());
            // The parsed detail is not stored on the host here; later code receives it only
            // through the posted task.
            new Handler().postDelayed(new k_2(27, this, resp), 1500L);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void handleError(@NonNull ApiException2 e) {
    }
}
