/*
 * Receives the card detail for TarotDetailActivity. It parses the JSON into the host's detail
 * field, dismisses the dialog, posts an "update_tarot_game" event on the EventBus, and binds the
 * detail to the screen. Errors are ignored here.
 */
package com.sollenix.salviaplus.ui.activity;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import api.ApiException2;
import api.ApiObserver;
import bus.EventBus;

import parser.ChatWelfareParser;

import org.json.JSONException;

/**
 * 塔罗详情回调
 *
 * <p>接口请求成功后解析卡牌详情并绑定到界面
 */
public final class TarotDetailCallback extends ApiObserver {
    public final TarotDetailActivity activity;

    public TarotDetailCallback(TarotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    /**
     * 接口请求成功
     *
     * <p>解析卡牌详情数据，关闭加载弹窗，绑定详情到界面
     */
    @Override
    public final void handleResult(@NonNull Object result) {
        JsonObject json = (JsonObject) result;
        TarotDetailActivity host = activity;
        if (host.isFinishing()) return;
        try {
            host.detail = ChatWelfareParser.parseTarotDetail(json.toString());
        } catch (JSONException e) {
            // If parsing fails, the error propagates unchecked, and dismissDialog(), the event
            // post and bindDetail() are never reached.
            throw new RuntimeException(e);
        }

        host.dismissDialog();
        // Today's card is drawn: the Ask tab's sign card turns to it.
        EventBus.post("update_tarot_game", "update_tarot_game");
        host.bindDetail(host.detail);
    }

    @Override
    public final void handleError(@NonNull ApiException2 e) {
    }
}
