/*
 * Handles the dice-detail reply for DiceGameActivity. On success it parses the JSON into the
 * host's diceDetail field, and when the host's speedBar is already at 100 it stops the spin and
 * shows the result. On failure it stops the spin, shows the error message, and returns the screen
 * to its first layout.
 */
package com.sollenix.salviaplus.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;

import api.ApiException2;
import api.ApiObserver;

import com.google.gson.JsonObject;

import parser.ChatWelfareParser;

import org.json.JSONException;

/**
 * 摇骰子详情回调
 *
 * <p>获取骰子结果：进度达到100且结果已就绪时，停止动画并展示结果
 */
public final class DiceDetailCallback extends ApiObserver {
    public final DiceGameActivity activity;

    public DiceDetailCallback(DiceGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void handleResult(Object result) {
        JsonObject data = (JsonObject) result;
        DiceGameActivity host = activity;
        // Nothing is done once the activity is finishing. A null payload is also ignored, and
        // diceDetail keeps its previous value.
        if (host.isFinishing()) return;
        if (data == null) return;

        try {
            host.diceDetail = ChatWelfareParser.parseDiceDetail(data.toString());
        } catch (JSONException e) {
            // A payload that cannot be parsed is rethrown as an unchecked exception instead of
            // being swallowed.
            throw new RuntimeException(e);
        }

        // 进度已满且结果已就绪：停止动画展示结果
        if (host.speedBar.getProgress() >= 100) {
            if (host.diceDetail != null) {
                host.stopSpin();
                host.showResult(1);
            }
        }
    }

    @Override
    public final void handleError(@NonNull ApiException2 e) {
        int flag = DiceGameActivity.DEFAULT_FLAG;
        DiceGameActivity host = activity;
        // This restores the starting state: the input layout and speed bar are hidden, and the
        // first layout is visible again.
        host.stopSpin();
        host.showMessage(e.getMessage());
        host.inputLayout.setVisibility(View.GONE);
        host.speedBar.setVisibility(View.GONE);
        host.firstLayout.setVisibility(View.VISIBLE);
    }
}
