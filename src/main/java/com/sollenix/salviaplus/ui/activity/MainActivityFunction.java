/*
 * Groups four one-argument callbacks, picked by mode. Mode 0 takes an action string and shows,
 * swaps or hides MainActivity's floating action button. Modes 1 and 2 read the unread total from
 * the NIM message service into pendingTabIndex; mode 1 then redraws the tabs, and mode 2 fetches
 * the message box and opens any pending chat. The default mode works on a VoiceActivity instead.
 * The activity field is cast to the type each mode expects, so a mode paired with the wrong
 * activity fails with ClassCastException.
 */
package com.sollenix.salviaplus.ui.activity;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import task.BackgroundTask;
import app.util.SessionStore;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import kotlin.jvm.functions.Function1;

public final class MainActivityFunction implements Function1 {
    public final int mode;
    public final AppCompatActivity activity;

    public MainActivityFunction(AppCompatActivity appCompatActivity, int i) {
        this.mode = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.activity;
                String str = (String) obj;
                // The icon depends on both the action and whether the stored locale is exactly
                // "es_MX"; every other locale gets the second image. Strings other than the three
                // actions leave the button unchanged.
                if ("action_live_min".equals(str)) {
                    mainActivity.binding.floatingButtonSection.actionButton.setVisibility(0);
                    if (SessionStore.getLocaleLanguage().equals("es_MX")) {
                        mainActivity.binding.floatingButtonSection.actionButton.setImageResource(2131230978);
                    } else {
                        mainActivity.binding.floatingButtonSection.actionButton.setImageResource(2131230979);
                    }
                } else if ("action_chat_min".equals(str)) {
                    mainActivity.binding.floatingButtonSection.actionButton.setVisibility(0);
                    if (SessionStore.getLocaleLanguage().equals("es_MX")) {
                        mainActivity.binding.floatingButtonSection.actionButton.setImageResource(2131230976);
                    } else {
                        mainActivity.binding.floatingButtonSection.actionButton.setImageResource(2131230977);
                    }
                } else if ("action_close".equals(str)) {
                    // Storing an empty action also makes MainActivityClickListener mode 0 do
                    // nothing on later taps.
                    SessionStore.setAction("");
                    mainActivity.binding.floatingButtonSection.actionButton.setVisibility(8);
                }
                return null;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.activity;
                String str2 = (String) obj;
                mainActivity2.pendingTabIndex = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                // The tab badge total is the unread count plus pendingCount, e.g. 3 unread and
                // pendingCount 2 give setupTabs(5, true).
                mainActivity2.setupTabs(mainActivity2.pendingTabIndex + mainActivity2.pendingCount, true);
                return null;
            case 2:
                MainActivity mainActivity3 = (MainActivity) this.activity;
                String str3 = (String) obj;
                mainActivity3.pendingTabIndex = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                new ApiClient(0).service.getMsgBox(15).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MainMessageCallback(mainActivity3));
                // sessionId is cleared after the launch so the same chat opens only once; a null
                // or empty id skips the launch.
                if (!TextUtils.isEmpty(mainActivity3.sessionId)) {
                    NewImChatActivity.Launcher.startChat(mainActivity3, mainActivity3.sessionId, "main");
                    mainActivity3.sessionId = "";
                }
                return null;
            default:
                Activity activity2 = (VoiceActivity) this.activity;
                Integer num3 = (Integer) obj;
                // The integer argument is unused. Only BackgroundTask(2) runs, on the UI thread.
                activity2.runOnUiThread(new BackgroundTask(2));
                return null;
        }
    }
}
