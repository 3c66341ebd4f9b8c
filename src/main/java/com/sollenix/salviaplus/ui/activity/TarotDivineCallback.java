/*
 * Handles the divination reply for TarotDivineGameActivity. It parses the reply into the host's
 * result field and switches loadingAnimation to the card-introduction asset with no repeats. It
 * then posts a task built with the host to run 1000 ms later and gives emptyLayout a
 * TarotClickHandler. A failure shows the generic operation-failed message.
 */
package com.sollenix.salviaplus.ui.activity;

import android.os.Handler;

import androidx.activity.d_2;
import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.R;

import api.ApiException2;
import api.ApiObserver;

import parser.ChatWelfareParser;

import org.json.JSONException;

/**
 * 塔罗占卜结果回调
 *
 * <p>占卜请求成功后保存结果、设置抽牌动画、延迟执行后续任务并绑定点击事件
 */
public final class TarotDivineCallback extends ApiObserver {
    public final TarotDivineGameActivity activity;

    public TarotDivineCallback(TarotDivineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    /**
     * 接口请求成功
     *
     * <p>解析占卜结果，设置抽牌动画，1000ms后执行后续任务
     */
    @Override
    public final void handleResult(@NonNull Object result) {
        JsonObject json = (JsonObject) result;
        TarotDivineGameActivity host = activity;
        if (host.isFinishing()) return;
        try {
            host.result = ChatWelfareParser.parseTarotDisabuse(json.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        host.loadingAnimation.setAnimation("anim_card_introduction.json");
        host.loadingAnimation.setImageAssetsFolder("images");
        host.loadingAnimation.setRepeatCount(0);
        // A no-argument Handler binds to the Looper of the current thread, so the delayed task
        // runs on the thread that delivered this result.
        Handler handler = new Handler();
        handler.postDelayed(new d_2(host, 24), 1000L);
        host.emptyLayout.setOnClickListener(new TarotClickHandler(host, 0));
    }

    @Override
    public final void handleError(@NonNull ApiException2 e) {
        TarotDivineGameActivity host = activity;
        if (host.isFinishing()) return;
        host.showMessage(host.getResources().getString(R.string.common_msg_operation_failed));
    }
}
