/*
 * Wraps a TarotDetailActivity request in a loading dialog. onStart shows a new LoadingDialog when
 * the host has none, and both success and failure dismiss it. On success, today's date is saved
 * through PrefsManager.setSignDate and the reply's "msg" text is shown; on failure, the error
 * message is shown.
 */
package com.sollenix.salviaplus.ui.activity;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import api.ApiException2;
import api.ApiObserver;

import app.ui.LoadingDialog;

import app.util.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 塔罗详情提交回调
 *
 * <p>启动时展示加载弹窗，成功后将当日日期写入PrefsManager并显示提示信息
 */
public final class TarotDetailLoadCallback extends ApiObserver {
    public final TarotDetailActivity activity;

    public TarotDetailLoadCallback(TarotDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 接口请求开始
     *
     * <p>关闭弹窗，若没有LoadingDialog则创建并显示
     */
    @Override
    public final void onStart() {
        TarotDetailActivity host = activity;
        if (host.isFinishing()) return;
        try {
            host.dismissDialog();
            if (host.loadingDialog == null) {
                host.loadingDialog = new LoadingDialog(host);
                host.loadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 接口请求成功
     *
     * <p>关闭加载弹窗，将当日日期写入PrefsManager，弹出提示信息
     */
    @Override
    public final void handleResult(@NonNull Object result) {
        JsonObject json = (JsonObject) result;
        TarotDetailActivity host = activity;
        // The dialog is dismissed before the finishing check, so it is closed even when the screen
        // is going away.
        host.dismissDialog();
        if (host.isFinishing()) return;

        PrefsManager prefsManager = PrefsManager.getInstance();
        // Dividing by 1000 and multiplying back only drops the milliseconds, which cannot change
        // the day. The format uses the device's default time zone, so the local calendar day is
        // stored.
        long nowSec = System.currentTimeMillis() / 1000L;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(nowSec * 1000L));
        prefsManager.setSignDate(dateStr, true);

        host.showMessage(json.get("msg").getAsString());
    }

    @Override
    public final void handleError(@NonNull ApiException2 e) {
        TarotDetailActivity host = activity;
        host.dismissDialog();
        if (host.isFinishing()) return;
        host.showMessage(e.getMessage());
    }
}
